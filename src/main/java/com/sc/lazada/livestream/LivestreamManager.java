/*
 * Fetches the signed-in seller's current live room over the network, keeps only the first room
 * returned, and plays its stream muted in a 100 by 100 dp view inside containerView when both the
 * room and its first stream are Online. Two flags gate playback. videoStarted stops a second
 * player from being built, and videoDisabled blocks replay after disableVideo until the next
 * successful fetch. Starting playback subscribes to push messages for the room's uuid. An
 * endLiveVideo message marks the room ended, closes the player and unsubscribes. A static chat
 * message list lives beside this, shared by all instances and never touched by the player code.
 */
package com.sc.lazada.livestream;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.livestream.powermsg.MessageReceiverImpl;
import com.sc.lazada.livestream.powermsg.PowerMessageService;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.MtopHttpClient;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.platform.login.LoginModule;
import com.taobao.mediaplay.k;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.utils.ItemConverter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manage livestream info.
 */
public class LivestreamManager {

    private static final String TAG = "LivestreamManager";

    private Context mContext;
    private ViewGroup containerView;

    /**
     * Null until a fetch succeeds, and null again when a response has no rooms; every getter below
     * then falls back to "".
     */
    private LivestreamListResponse.LivestreamInfo mLivestreamInfo;

    // Livestream views
    private RelativeLayout mLivestreamView;
    /**
     * Built anew each time playSmallVideo gets past its checks, and set to null by closeVideo.
     */
    private com.taobao.mediaplay.e mMediaPlayCenter;

    /**
     * Set only after the player view is added, and cleared by closeVideo; while true,
     * playSmallVideo does nothing.
     */
    private boolean videoStarted = false; // record if video is started
    /**
     * Set by disableVideo and cleared only by a successful fetch, so after disableVideo the
     * onResume call does not restart playback until fetchLivestreamInfo gets a new response.
     */
    private boolean videoDisabled = false;

    /**
     * Static, so it is shared by all instances and outlives any one manager; null until set and
     * after clearChatMessages.
     */
    private static List<ChatMessage> chatMessages; // Saved chat messages


    public LivestreamManager(Context mContext, ViewGroup containerView) {
        this.mContext = mContext;
        this.containerView = containerView;
    }

    /**
     * Asks for page 1 with page size 1 and roomStatus 1, so at most one room comes back; with no
     * seller id it returns before any request is made.
     */
    public void fetchLivestreamInfo() {
        LazadaLog.d(TAG, "fetchLivestreamInfoAndShow()");

        JSONObject params = new JSONObject();

        try {
            String sellerId = LoginModule.getInstance().getRealSellerId();
            if (TextUtils.isEmpty(sellerId)) {
                return;
            }

            params.put("sellerId", Long.parseLong(sellerId));
            params.put("currentPage", 1);
            params.put("pageSize", 1);
            params.put("roomStatus", 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        LazadaLog.d(TAG, "fetchLivestreamInfoAndShow(), params = " + params.toString());

        MtopHttpClient.requestPostWithBody("mtop.lazada.lsms.livestream.getlivelist", "1.0", params.toString(), new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                LazadaLog.d(TAG, "onResponseSuccess, retCode=" + retCode + ", retMsg=" + retMsg + ", dataJson=" + dataJson.toString());

                // Only livestreams[0] is kept; a null response, a missing array or an empty array
                // leaves mLivestreamInfo null, so hasLivestream is false and playSmallVideo
                // returns at once.
                LivestreamListResponse livestreamListResponse = com.alibaba.fastjson.JSONObject.parseObject(dataJson.toString(), LivestreamListResponse.class);
                mLivestreamInfo = (livestreamListResponse != null && livestreamListResponse.livestreams != null
                                    && livestreamListResponse.livestreams.length > 0)
                                ? livestreamListResponse.livestreams[0] : null;

                // Reset video disabled flag when reloading data
                videoDisabled = false;

                // While a player is already running this returns early, so a refreshed room does
                // not replace it until closeVideo or onPause runs.
                playSmallVideo();
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                // Only logs; mLivestreamInfo keeps whatever the last successful fetch stored.
                LazadaLog.d(TAG, "retCode=" + retCode + ", retMsg=" + retMsg + ", dataJson=" + dataJson.toString());
            }
        });
    }

    /** WARNING: Need #fetchLivestreamInfo() firstly */
    private void playSmallVideo() {
        LazadaLog.d(TAG, "playSmallVideo(), videoUrl = " + getLiveUrl());

        // Example: the room is Online but streams[0].status is End, so hasLivestream is false and
        // nothing is shown.
        if (!hasLivestream() || videoStarted || videoDisabled) {
            return;
        }

        // The cast needs containerView's parent to be a RelativeLayout; that parent is made
        // visible here and set to GONE by closeVideo.
        mLivestreamView = (RelativeLayout) containerView.getParent();

        mLivestreamView.setVisibility(View.VISIBLE);

        mMediaPlayCenter = new com.taobao.mediaplay.e(mContext);

        // The player is configured and started before its view is added to the container.
        startPlayer();

        containerView.addView(
                mMediaPlayCenter.getView(),
                new ViewGroup.LayoutParams(DisplayUtils.dp2px(100), DisplayUtils.dp2px(100)));

        videoStarted = true;

        // Subscribe power message
        PowerMessageService.getInstance().subscribe(getUuid(), null);
        PowerMessageService.getInstance().getMessageReceiver().registerListener(powerMessageListener);
    }

    private void unsubscribePowerMessage() {
        PowerMessageService.getInstance().unsubscribe(getUuid(), null);
        PowerMessageService.getInstance().getMessageReceiver().unregisterListener(powerMessageListener);
    }

    /**
     * Reads only messages of type 10001, turns their bytes into a String with the platform default
     * charset, and lets ItemConverter pull out the message type.
     */
    private MessageReceiverImpl.OnPowerMessageListener powerMessageListener = new MessageReceiverImpl.OnPowerMessageListener() {

        @Override
        public void onReceivePowerMessage(PowerMessage message) {
            if (message.type == 10001) {
                String data = new String(message.data);
                if (!TextUtils.isEmpty(data)) {
                    String messageType = ItemConverter.parseMessageType(data);
                    if ("endLiveVideo".equals(messageType)) {
                        LazadaLog.d(TAG, "on receive livestream end event");

                        // Marking the room ended first makes hasLivestream false, so a later
                        // onResume will not restart this room's stream.
                        markRoomEnded();
                        closeVideo();
                        unsubscribePowerMessage();
                    }
                }
            }
        }
    };

    /**
     * Nulls the player and clears videoStarted, so a later playSmallVideo builds a fresh player.
     * It keeps the message subscription.
     */
    public void closeVideo() {
        if (mMediaPlayCenter != null) {
            // origin mediaPlayer release
            mMediaPlayCenter.release();
            mMediaPlayCenter.destroy();
            mMediaPlayCenter = null;
        }

        if (mLivestreamView != null) {
            mLivestreamView.setVisibility(View.GONE);
        }

        if (containerView != null) {
            containerView.removeAllViews();
        }

        videoStarted = false;
    }

    /**
     * The flag is set before closing, so any playSmallVideo call returns until the next successful
     * fetch; unlike closeVideo, this also drops the message subscription.
     */
    public void disableVideo() {
        videoDisabled = true;

        closeVideo();
        unsubscribePowerMessage();
    }

    /**
     * Changes only the local copy's roomStatus to End; does nothing when no room is loaded.
     */
    public void markRoomEnded() {
        if (mLivestreamInfo != null) {
            mLivestreamInfo.roomStatus = LivestreamStatus.ROOM_END;
        }
    }

    private void startPlayer() {
        String videoUrl = getLiveUrl();
        // The player must already exist and the room must still be live, or nothing is configured.
        if (TextUtils.isEmpty(videoUrl) || mMediaPlayCenter == null || !hasLivestream()) {
            return;
        }

        // Called on the instance playSmallVideo has just built, before the URL and options are
        // applied.
        mMediaPlayCenter.release();

        mMediaPlayCenter.setMediaUrl(videoUrl);
        mMediaPlayCenter.mute(true);
        mMediaPlayCenter.setMediaType(k.LIVE);
        mMediaPlayCenter.setConfigGroup("DW");
        mMediaPlayCenter.setNeedPlayControlView(false);
        mMediaPlayCenter.setNeedScreenButton(false);
        mMediaPlayCenter.hideController();
        mMediaPlayCenter.hiddenPlayingIcon(true);
        mMediaPlayCenter.hiddenThumbnailPlayBtn(true);

        mMediaPlayCenter.setMediaSource("TBLive");
        mMediaPlayCenter.setPlayerType(3);
        mMediaPlayCenter.setBusinessId("Video");

        mMediaPlayCenter.setScenarioType(0);
        mMediaPlayCenter.setUseArtp(true);

        // A URL containing ".flv" keeps scenario type 0; any other URL, such as one ending in
        // ".m3u8", gets 2.
        if (videoUrl.contains(".flv")) {
            mMediaPlayCenter.setScenarioType(0);
        } else {
            mMediaPlayCenter.setScenarioType(2);
        }


        mMediaPlayCenter.setup();
        mMediaPlayCenter.start();
    }


    /**
     * Retries playback, which does nothing when the player is already running, video is disabled
     * or no room is live.
     */
    public void onResume() {
        playSmallVideo();
    }

    /**
     * Closes the player like closeVideo, so onResume starts a fresh one.
     */
    public void onPause() {
        closeVideo();
    }

    /**
     * Releases the player and drops the subscription, but unlike closeVideo it leaves
     * mMediaPlayCenter, videoStarted and the view's visibility as they are.
     */
    public void onDestroy() {
        if (mMediaPlayCenter != null) {
            mMediaPlayCenter.release();
            mMediaPlayCenter.destroy();
        }
        PowerMessageService.getInstance().unsubscribe(getUuid(), null);
        PowerMessageService.getInstance().getMessageReceiver().unregisterListener(powerMessageListener);
    }

    public boolean hasLivestream() {
        // Needs a non-empty first-stream URL, and both the first stream's status and the room
        // status equal to Online; calling equals on the constant makes a null status count as not
        // live.
        return mLivestreamInfo != null && !TextUtils.isEmpty(getLiveUrl())
                && LivestreamStatus.ROOM_ONLINE.equals(getStreamStatus())
                && LivestreamStatus.ROOM_ONLINE.equals(getRoomStatus());
    }

    public boolean isVideoStarted() {
        return videoStarted;
    }

    public LivestreamListResponse.LivestreamInfo getLivestreamInfo() {
        return mLivestreamInfo;
    }

    /**
     * Returns "" when no room or stream is loaded; a null status on the first stream is returned
     * as null.
     */
    public String getStreamStatus() {
        return (mLivestreamInfo != null && mLivestreamInfo.streams != null
                && mLivestreamInfo.streams.length > 0 ) ? mLivestreamInfo.streams[0].status : "";
    }

    public String getRoomStatus() {
        return (mLivestreamInfo != null) ? mLivestreamInfo.roomStatus : "";
    }

    /**
     * Same fallback as getStreamStatus: "" with no room or streams, else the first stream's
     * liveUrl as stored.
     */
    public String getLiveUrl() {
        return (mLivestreamInfo != null && mLivestreamInfo.streams != null
                && mLivestreamInfo.streams.length > 0) ? mLivestreamInfo.streams[0].liveUrl : "";
    }

    /**
     * "" before any room is loaded, so subscribe and unsubscribe calls made then use an empty id.
     */
    public String getUuid() {
        return mLivestreamInfo != null ? mLivestreamInfo.uuid : "";
    }


    /**
     * May return null when nothing was set or after clearChatMessages.
     */
    public static List<ChatMessage> getChatMessages() {
        return chatMessages;
    }

    public static void setChatMessages(List<ChatMessage> chatMessages) {
        LivestreamManager.chatMessages = chatMessages;
    }

    public static void clearChatMessages() {
        LivestreamManager.chatMessages = null;
    }
}
