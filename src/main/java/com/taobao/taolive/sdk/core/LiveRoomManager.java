/*
 * Coordinates one live room. It fetches video info through the SDK's ILiveDataProvider, opens a
 * message provider for the room's chat, and keeps counters, goods, status and theme in a
 * LiveStreamInfo. Callers set ids with setRoomIds, then call start or startVrMode; the video-info
 * callback opens the room when it is online and reports STATUS_STARTED. Incoming messages update
 * roomData first, may send studio messages or load a theme, and are then passed on to filtered
 * message listeners. destroy and destroyVrMode tear down only for the mode recorded at start, and
 * then drop the singleton.
 */
package com.taobao.taolive.sdk.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.sdk.business.IRemoteBaseListener;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.business.skin.SkinApi;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.LiveComment;
import com.taobao.taolive.sdk.model.LiveStreamInfo;
import com.taobao.taolive.sdk.model.ExpTask;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.LiveVideoInfo;
import com.taobao.taolive.sdk.model.common.UserLevelAvatar;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.MessageFilter;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;
import com.taobao.taolive.sdk.model.message.TBTVProgramMessage;
import com.taobao.taolive.sdk.utils.ItemConverter;
import com.taobao.taolive.sdk.utils.LiveLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class LiveRoomManager implements ILiveDataProvider.IGetVideoInfoListener, TBMessageProvider.IMessageListener {
    /**
     * Status codes passed to IVideoStatusChangeListener.onStatusChange, together with roomData, an
     * error message, raw message data or null depending on the code.
     */
    public static final int STATUS_IDLE = -1;
    public static final int STATUS_INIT = 0;
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_STOPPED = 3;
    public static final int STATUS_ENDED = 4;
    public static final int STATUS_ERROR = 5;
    public static final int STATUS_REPLAY = 6;

    /**
     * Ownership tags recorded by startWithMode and checked by destroyWithMode, so that a normal
     * start and a VR start cannot tear down each other's room.
     */
    private static final String MODE_OWNER_NORMAL = "OWNER_NORMAL";
    private static final String MODE_OWNER_VR = "OWNER_VR";
    private static final String TAG = "b";
    private static LiveRoomManager instance;
    private String liveId;
    private String mUserId;
    private String mItemId;

    private ILiveDataProvider videoInfoProvider;

    /**
     * The current chat source, either a plain TBMessageProvider or a LiveComment; openRoom
     * replaces it and releaseMessageProvider sets it to null.
     */
    private TBMessageProvider messageProvider;

    private ArrayList<IVideoStatusChangeListener> statusListeners = new ArrayList<>();

    /**
     * Maps each message listener to the filter that decides which codes it gets. A map allows one
     * filter per listener, so adding a listener again replaces its filter. releaseMessageProvider
     * sets the map to null and the next addMessageListener recreates it.
     */
    private HashMap<TBMessageProvider.IMessageListener, MessageFilter> messageFilters = new HashMap<>();

    /**
     * Static, so recorded modes outlive the singleton reset in destroyWithMode. Entries are keyed
     * by both live id and user id, and no shown path removes them.
     */
    private static HashMap<String, String> modeByKey = new HashMap<>();

    /**
     * Shared room state. destroyWithMode sets it to null, and openRoom and onGetVideoInfoSuccess
     * recreate it lazily.
     */
    private LiveStreamInfo roomData = new LiveStreamInfo();
    /**
     * Read only when openRoom builds a LiveComment, so it must be set before the room opens to
     * have any effect.
     */
    private boolean messagePollEnabled = false;

    private LiveRoomManager() {

    }

    public static LiveRoomManager getInstance() {
        // After destroyWithMode clears instance, the next call returns a fresh manager with new,
        // empty listener collections.
        if (instance == null) {
            instance = new LiveRoomManager();
        }
        return instance;
    }

    public void addStatusListener(IVideoStatusChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (statusListeners != null) {
            statusListeners.add(listener);
        }
    }

    public void removeStatusListener(IVideoStatusChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (statusListeners != null) {
            statusListeners.remove(listener);
        }
    }

    public void addMessageListener(TBMessageProvider.IMessageListener listener, MessageFilter filter) {
        // Recreated here because releaseMessageProvider sets the map to null. A null filter is
        // stored, but dispatchMessage then skips that listener.
        if (messageFilters == null) {
            messageFilters = new HashMap<>();
        }
        if (listener != null && messageFilters != null) {
            messageFilters.put(listener, filter);
        }
    }

    public void removeMessageListener(TBMessageProvider.IMessageListener listener) {
        if (listener == null) {
            return;
        }
        if (messageFilters != null) {
            messageFilters.remove(listener);
        }
    }

    /**
     * Must be called before start or startVrMode, which read these ids to record the mode and to
     * request video info.
     */
    public void setRoomIds(String liveId, String userId, String itemId) {
        this.liveId = liveId;
        mUserId = userId;
        mItemId = itemId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setMessagePollEnabled(boolean enabled) {
        messagePollEnabled = enabled;
    }

    public void initRoom(String roomId, String topic, boolean isMessageRH) {
        LiveLog.Logi(TAG, "initRoomInfo---- roomId = " + roomId);
        openRoom(roomId, topic, false, isMessageRH);
    }

    /**
     * Resets chatRoomInfo to roomId and shuts down any existing provider, then builds the new one.
     * With isMessageRH it is a TBMessageProvider on roomData.videoInfo's topic, the topic argument
     * is ignored, and nothing opens when videoInfo is null; otherwise it is a LiveComment on
     * roomId and topic using the current poll flag. The new provider is then started and its chat
     * cache cleared.
     */
    public void openRoom(String roomId, String topic, boolean replay, boolean isMessageRH) {
        LiveLog.Logi(TAG, "initRoomInfo---- roomId = " + roomId);
        if (roomData == null) {
            roomData = new LiveStreamInfo();
        }
        roomData.chatRoomInfo = new ChatRoomInfo();
        roomData.chatRoomInfo.roomId = roomId;

        if (messageProvider != null) {
            messageProvider.destroy();
            messageProvider.stop();
        }

        if (isMessageRH) {
            if (roomData.videoInfo == null) {
                return;
            }
            messageProvider = new TBMessageProvider(roomData.videoInfo.topic, replay, this);
        } else {
            messageProvider = new LiveComment(roomId, topic, replay, messagePollEnabled, this);
        }
        messageProvider.start();
        messageProvider.clearChatCache();
    }

    /**
     * Also drops every message listener by setting the map to null, so listeners must be added
     * again after a new room opens.
     */
    public void releaseMessageProvider() {
        if (messageProvider != null) {
            messageProvider.destroy();
            messageProvider.stop();
            messageProvider = null;
        }
        if (messageFilters != null) {
            messageFilters.clear();
            messageFilters = null;
        }
    }

    public LiveStreamInfo getRoomData() {
        return roomData;
    }

    /**
     * Records mode under both ids so destroyWithMode can match either one, then requests video
     * info with this object as the callback and reports STATUS_INIT. params is an empty string, or
     * a JSON object when an item id is set; for example item id 42 gives {"itemid":"42"}.
     */
    private void startWithMode(final String mode) {
        LiveLog.Logi(TAG, "start------mode = " + mode);

        if (!TextUtils.isEmpty(liveId)) {
            modeByKey.put(liveId, mode);
        }
        if (!TextUtils.isEmpty(mUserId)) {
            modeByKey.put(mUserId, mode);
        }

        videoInfoProvider = LiveSdkManager.getInstance().getLiveDataProvider();
        if (videoInfoProvider != null) {
            String params = "";
            if (!TextUtils.isEmpty(mItemId)) {
                JSONObject data = new JSONObject();
                data.put("itemid", mItemId);
                params = data.toString();
            }
            videoInfoProvider.getVideoInfo(liveId, mUserId, params, this);
        }
        notifyStatusChange(STATUS_INIT, null);
    }

    /**
     * Tears down only when mode equals the mode recorded for the current live id or user id.
     * Example: start() with liveId L and userId U maps both to OWNER_NORMAL, so a later
     * destroyVrMode() finds no match and returns, leaving the room running. On a match it destroys
     * the data provider, sets roomData to null, and releases the message provider and all
     * listeners.
     */
    private void destroyWithMode(final String mode) {
        LiveLog.Logi(TAG, "destroy------mode = " + mode);

        String modeFromLiveId = null;
        if (!TextUtils.isEmpty(liveId)) {
            modeFromLiveId = modeByKey.get(liveId);
        }

        String modeFromUserId = null;
        if (!TextUtils.isEmpty(mUserId)) {
            modeFromUserId = modeByKey.get(mUserId);
        }

        if (!mode.equals(modeFromLiveId) && !mode.equals(modeFromUserId)) {
            return;
        }
        if (videoInfoProvider != null) {
            videoInfoProvider.destroy();
            videoInfoProvider = null;
        }

        roomData = null;
        releaseMessageProvider();
        if (statusListeners != null) {
            statusListeners.clear();
            statusListeners = null;
        }
        // Later getInstance calls build a new manager; anyone still holding this object keeps a
        // torn-down instance whose status list is null, so its add and remove calls do nothing.
        instance = null;
    }

    public void startVrMode() {
        LiveLog.Logi(TAG, "startByVR------");
        startWithMode(MODE_OWNER_VR);
    }

    public void destroyVrMode() {
        LiveLog.Logi(TAG, "destroyByVR------");
        destroyWithMode(MODE_OWNER_VR);
    }

    public void start() {
        LiveLog.Logi(TAG, "startNormal------");
        startWithMode(MODE_OWNER_NORMAL);
    }

    public void resume() {
        LiveLog.Logi(TAG, "resume------");
        if (messageProvider != null) {
            messageProvider.clearChatCache();
        }
    }

    /**
     * Only destroys the provider, without stopping it or clearing the field. resume later clears
     * its chat cache on that same provider rather than creating a new one.
     */
    public void pause() {
        LiveLog.Logi(TAG, "pause------");
        if (messageProvider != null) {
            messageProvider.destroy();
        }
    }

    public void destroy() {
        LiveLog.Logi(TAG, "destroyNormal------");
        destroyWithMode(MODE_OWNER_NORMAL);
    }

    /**
     * Returns null, not an empty list, when no provider exists; otherwise delegates with the
     * caller's cursor and count.
     */
    public ArrayList<ChatMessage> getChatMessages(long cursor, int count) {
        if (messageProvider == null) {
            return null;
        }
        return messageProvider.getChatMessages(cursor, count);
    }

    /**
     * 真正开始获取消息
     */
    public void startNewMessagePolling() {
        LiveLog.Logi(TAG, "startGetNewMessage:" + messageProvider);
        if (messageProvider != null) {
            messageProvider.restartPolling();
        }
    }

    public void clearNewMessages() {
        if (messageProvider != null) {
            messageProvider.pausePolling();
        }
    }

    public void refreshMessages() {
        if (messageProvider != null) {
            messageProvider.refreshPolling();
        }
    }

    public void stopNewMessagePolling() {
        LiveLog.Logi(TAG, "stopGetNewMessage:" + messageProvider);
        if (messageProvider != null) {
            messageProvider.stopPolling();
        }
    }

    public void pullChatMessage() {
        LiveLog.Logi(TAG, "pullChatMessage");
        if (messageProvider != null) {
            if (messageProvider instanceof LiveComment) {
                ((LiveComment) messageProvider).pullChatMessage();
            }
        }
    }

    @Override
    public void onGetVideoInfoSuccess(LiveVideoInfo videoInfo) {
        LiveLog.Logi(TAG, "onGetVideoInfoSuccess-----");
        if (videoInfo == null) {
            return;
        }
        if (roomData == null) {
            roomData = new LiveStreamInfo();
        }
        roomData.liveVideoInfo = videoInfo;
        roomData.chatRoomInfo = new ChatRoomInfo();
        roomData.chatRoomInfo.roomId = videoInfo.uuid;
        if (videoInfo.roomStatus.equals("Online")) {
            openRoom(videoInfo.uuid, null, false, false);
        }
        notifyStatusChange(STATUS_STARTED, roomData);
    }

    @Override
    public void onGetVideoInfoFail(String errorMsg) {
        LiveLog.Logi(TAG, "onGetVideoInfoFail-----");
        notifyStatusChange(STATUS_PAUSED, errorMsg);
    }

    @Override
    public void onMessageReceived(int what, Object data) {
        switch (what) {
            case 102:
                if (roomData != null && roomData.videoInfo != null && roomData.videoInfo.status != 1) {
                    TBLiveMessage.AudienceStats audienceStats = (TBLiveMessage.AudienceStats)data;
                    if (audienceStats != null) {
                        roomData.videoInfo.joinCount = audienceStats.onlineCount;
                        roomData.videoInfo.totalJoinCount = audienceStats.totalCount;
                        roomData.videoInfo.viewCount = audienceStats.timestamp;
                    }
                }
                break;
            case 1002:
                if (roomData != null && roomData.videoInfo != null && roomData.videoInfo.status != 1) {
                    // The payload must be a Long; any other type throws ClassCastException out of
                    // this method before dispatch.
                    roomData.videoInfo.praiseCount = (Long)data;
                }
                break;
            case 1009:
                if (roomData != null && roomData.videoInfo != null && roomData.videoInfo.status != 1) {
                    TBLiveMessage.GoodsListMessage goodsListMessage = (TBLiveMessage.GoodsListMessage) data;
                    if (goodsListMessage != null) {
                        roomData.videoInfo.curItemNum = goodsListMessage.totalCount;
                        if (goodsListMessage.goods != null) {
                            // The list is replaced, not appended to: a message with 3 goods leaves
                            // exactly 3 LiveItems. When goods is null the count still updates and
                            // the old list stays.
                            roomData.videoInfo.curItemList = new ArrayList<>();
                            TBLiveMessage.GoodsItem[] goods = goodsListMessage.goods;
                            int length = goods.length;

                            for (int index = 0; index < length; ++index) {
                                TBLiveMessage.GoodsItem goodsItem = goods[index];
                                LiveItem liveItem = ItemConverter.toLiveItem(goodsItem);
                                roomData.videoInfo.curItemList.add(liveItem);
                            }
                        }
                    }
                }
                break;
            case 1004:
                if (roomData != null && roomData.videoInfo != null) {
                    roomData.videoInfo.status = 1;
                }
                notifyStatusChange(STATUS_ERROR, data);
                break;
            case 1006:
                if (roomData != null && roomData.videoInfo != null) {
                    roomData.videoInfo.status = 3;
                }
                notifyStatusChange(STATUS_STOPPED, null);
                // Uses return rather than break, so only status listeners see 1006 and 1007, never
                // the listeners registered through addMessageListener.
                return;
            case 1007:
                if (roomData != null && roomData.videoInfo != null) {
                    roomData.videoInfo.status = 0;
                }
                notifyStatusChange(STATUS_ENDED, null);
                return;
            case 1039:
                // A program whose live id equals the room's live id or the current TBTV live id is
                // ignored. Such a repeat neither resets curItemNum nor sends STATUS_REPLAY, and it
                // also skips dispatch.
                if (roomData != null && roomData.videoInfo != null && roomData.videoInfo.tbtvLiveDO != null && data != null && data instanceof TBTVProgramMessage) {
                    TBTVProgramMessage message = (TBTVProgramMessage) data;
                    if (TextUtils.equals(roomData.videoInfo.liveId, message.liveDO.liveId)
                        || TextUtils.equals(roomData.videoInfo.tbtvLiveDO.liveId, message.liveDO.liveId)) {
                        return;
                    }
                    roomData.videoInfo.tbtvLiveDO = message.liveDO;
                    roomData.videoInfo.curItemNum = 0;
                    roomData.videoInfo.millionBaby = message.liveDO.millionBaby;
                    notifyStatusChange(STATUS_REPLAY, null);
                }
                break;

            case 1041:
                if (data instanceof String) {
                    try {
                        // The payload is a JSON string whose themeAction field is handed on. Bad
                        // JSON or a non-string field is caught and dropped, and the message is
                        // still dispatched below.
                        String temp = (String) JSON.parseObject((String) data, HashMap.class).get("themeAction");
                        handleThemeAction(temp);
                    } catch (Exception e) {
                    }
                }
                break;
            case 1053:
                // Sends the user's id, nick and the ExpTask's fanLevel to the room topic as studio
                // message 10033. It needs roomData.videoInfo, an ExpTask payload and a login
                // strategy.
                VideoInfo videoInfoJoin = roomData != null ? roomData.videoInfo : null;
                if (videoInfoJoin != null && data != null && data instanceof ExpTask && LiveSdkManager.getInstance().getLoginStrategy() != null) {
                    UserLevelAvatar userLevelAvatar = new UserLevelAvatar();
                    userLevelAvatar.userid = LiveSdkManager.getInstance().getLoginStrategy().getUserId();
                    userLevelAvatar.nick = LiveSdkManager.getInstance().getLoginStrategy().getNickName();
                    if (userLevelAvatar.identify == null) {
                        userLevelAvatar.identify = new HashMap<>();
                    }
                    userLevelAvatar.identify.put("fanLevel", ((ExpTask) data).fanLevel);
                    InteractBusiness.sendStudioMessage(videoInfoJoin.topic, 10033, JSON.toJSONString(userLevelAvatar), null, null);
                }
                break;
            case 1005:
                // Sends the user to the topic as studio message 10031, with the visitor identity
                // map when the video info has one. It is skipped when the topic is empty.
                videoInfoJoin = roomData != null ? roomData.videoInfo : null;
                if (videoInfoJoin != null && !TextUtils.isEmpty(videoInfoJoin.topic) && LiveSdkManager.getInstance().getLoginStrategy() != null) {
                    UserLevelAvatar userLevelAvatar = new UserLevelAvatar();
                    userLevelAvatar.userid = LiveSdkManager.getInstance().getLoginStrategy().getUserId();
                    userLevelAvatar.nick = LiveSdkManager.getInstance().getLoginStrategy().getNickName();
                    if (videoInfoJoin.visitorIdentity != null) {
                        userLevelAvatar.identify = videoInfoJoin.visitorIdentity;
                    }
                    String info = JSON.toJSONString(userLevelAvatar);
                    InteractBusiness.sendStudioMessage(videoInfoJoin.topic, 10031, info, null, null);
                }

                break;
            default:
                break;
        }
        dispatchMessage(what, data);
    }

    /**
     * Only listeners whose filter accepts the code get the message; a null filter drops it.
     * Listeners are taken from a copy of the key set, and an exception from one listener is
     * logged while the rest still get the message.
     */
    private void dispatchMessage(int what, Object data) {
        try {
            if (messageFilters == null || messageFilters.size() <= 0) {
                return;
            }
            Set<TBMessageProvider.IMessageListener> keys = messageFilters.keySet();
            if (keys == null || keys.size() <= 0) {
                return;
            }
            for (TBMessageProvider.IMessageListener key : new ArrayList<>(keys)) {
                MessageFilter filter = messageFilters.get(key);
                if (filter != null && filter.accepts(what)) {
                    try {
                        key.onMessageReceived(what, data);
                    } catch (Exception e) {
                        LiveLog.Logi(TAG, "dispatchMessage listener error: " + e);
                    }
                }
            }
        } catch (Exception e) {
            LiveLog.Logi(TAG, "dispatchMessage error: " + e);
        }
    }

    /**
     * Calls status listeners synchronously in registration order; it does nothing once destroy has
     * set the list to null.
     */
    private void notifyStatusChange(int status, Object object) {
        if (statusListeners != null && statusListeners.size() > 0) {
            for (IVideoStatusChangeListener listener : statusListeners) {
                listener.onStatusChange(status, object);
            }
        }
    }

    /**
     * Loads the theme only when the action is update and no theme has arrived yet, so an already
     * loaded theme is not fetched again.
     */
    private void refreshThemeIfNeeded() {
        if (roomData != null && roomData.videoInfo != null) {
            if (TextUtils.equals(roomData.videoInfo.themeAction, "update") && roomData.videoInfo.theme == null) {
                loadTheme();
            }
        }
    }

    /**
     * default clears the theme and sends code 1042 to message listeners at once. update records
     * the action and fetches the theme, which dispatches 1042 when it arrives. Any other value
     * changes nothing.
     */
    private void handleThemeAction(String temp) {
        if (roomData != null && roomData.videoInfo != null && !TextUtils.isEmpty(temp)) {
            if (TextUtils.equals(temp, "default")) {
                roomData.videoInfo.themeAction = temp;
                roomData.videoInfo.theme = null;
                dispatchMessage(1042, null);
            } else if (TextUtils.equals(temp, "update")) {
                roomData.videoInfo.themeAction = temp;
                loadTheme();
            }
        }
    }

    /**
     * Fetches the skin for the room topic and the broadcaster's account through SkinApi. On
     * success the response data becomes videoInfo.theme and 1042 is dispatched; errors leave the
     * theme unchanged and send nothing.
     */
    private void loadTheme() {
        if (roomData == null || roomData.videoInfo == null) {
            return;
        }
        final VideoInfo videoInfo = roomData.videoInfo;

        final IRemoteBaseListener remoteBaseListener = new IRemoteBaseListener() {
            @Override
            public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // Checked again because the room may have been destroyed while the request was in
                // flight, which sets roomData to null.
                if (roomData != null && roomData.videoInfo != null) {
                    roomData.videoInfo.theme = (HashMap) baseOutDo.getData();
                    dispatchMessage(1042, null);
                }
            }

            @Override
            public void onError(int id, MtopResponse mtopResponse, Object o) {
            }

            @Override
            public void onSystemError(int id, MtopResponse mtopResponse, Object o) {
            }
        };

        SkinApi skinApi = new SkinApi(remoteBaseListener);
        // SkinApi returns without a request when the topic or account id is empty, so no callback
        // arrives and the theme stays as it was.
        skinApi.updateSkin(videoInfo.topic, videoInfo.broadCaster.accountId);
    }
}
