/*
 * Turns pushed PowerMessage objects and polled comments into listener callbacks.
 * dispatchPowerMessage queues each push on a WeakHandler with what 1000, holding some types back
 * by a configured number of seconds. handleMessage then calls handlePowerMessage, which decodes
 * the body by message type and reports it to IMessageListener under one of the MSG_ codes, often
 * as a raw callback followed by a typed one. The same handler drives a comment poll loop with what
 * 10000: each tick asks CommentBusiness for the page after paginationToken, and every response
 * path in commentListener schedules the next tick. Chat text from both pushes and polls goes into
 * one timestamp-sorted chatCache, which callers read with getChatMessages; restartPolling starts
 * the loop from the first page, while pausePolling and stopPolling remove the pending tick.
 */
package com.taobao.taolive.sdk.model;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.taobao.tao.powermsg.common.MsgConstants;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.OnlineCountMessage;
import com.taobao.tao.powermsg.common.SyncMessage;
import com.taobao.tao.powermsg.common.TextMessage;
import com.taobao.taolive.sdk.business.IRemoteBaseListener;
import com.taobao.taolive.sdk.business.comment.Comment;
import com.taobao.taolive.sdk.business.comment.CommentBusiness;
import com.taobao.taolive.sdk.business.comment.TBLiveCommentResponse;
import com.taobao.taolive.sdk.business.comment.TBLiveCommentResponseData;
import com.taobao.taolive.sdk.core.LiveSdkManager;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.model.common.AuctionSliceItem;
import com.taobao.taolive.sdk.model.common.ChatRoomUser;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.message.BarrageMessage;
import com.taobao.taolive.sdk.model.message.BiffMessage;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.LiveEndMessage;
import com.taobao.taolive.sdk.model.message.LiveGiftMessage;
import com.taobao.taolive.sdk.model.message.LiveInteractiveMessage;
import com.taobao.taolive.sdk.model.message.LiveSystemMessage;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;
import com.taobao.taolive.sdk.model.message.TBTVProgramMessage;
import com.taobao.taolive.sdk.model.message.TaskRewardMessage;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.ItemConverter;
import com.taobao.taolive.sdk.utils.LiveConfig;
import com.taobao.taolive.sdk.utils.LiveLog;
import com.sc.lazada.livestream.fans.utils.WeakHandler;
import com.sc.lazada.livestream.fans.utils.AvatarUrls;
import com.taobao.tao.powermsg.common.cache.SortedCache;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Implements IHandler so the WeakHandler calls back handleMessage; one handler carries both queued
 * push messages and poll ticks, told apart by msg.what.
 */
public class TBMessageProvider implements IHandler {

    private static final String TAG;

    static {
        TAG = "TBMessageProvider";
    }

    //---------------------------------------------------------------------------------------------------------------------
    //消息的类型
    public static final int MSG_SYSTEM_RAW = 100;
    /**
     * These are listener codes, separate from PowerMessage types: a PowerMessage of type 10001
     * first raises MSG_SYSTEM_RAW (100) with the JSON string, then an event code such as
     * MSG_LIVE_END.
     */
    public static final int MSG_STUDIO_RAW = 101;
    public static final int MSG_JOIN_INFO = 102;
    /**
     * Has the same value, 1000, as MSG_CHAT_TEXT, which is the code that text pushes are reported
     * with.
     */
    public static final int MSG_TEXT_MESSAGE = 1000;
    public static final int MSG_UNUSED_1001 = 1001;
    public static final int MSG_DIG_COUNT = 1002;
    public static final int MSG_JOIN_USER_LIST = 1003;
    public static final int MSG_LIVE_END = 1004;
    public static final int MSG_UNUSED_1005 = 1005;
    public static final int MSG_STREAM_BREAK = 1006;
    public static final int MSG_STREAM_RESTORE = 1007;
    public static final int MSG_LIVE_GIFT = 1008;
    public static final int MSG_ITEM_LIST = 1009;
    public static final int MSG_REFRESH_SIGNAL = 1010;
    /**
     * Raised for type 10014; the payload is the body parsed into a fastjson JSONObject.
     */
    public static final int MSG_PUSH_JSON = 1037;
    public static final int MSG_UNUSED_100000 = 100000;

    /**
     * Raised for type 10018, only when the body parses to a non-null TaskRewardMessage.
     */
    public static final int MSG_TASK_REWARD = 1043;

    /**
     * Raised for type 10010; the payload is the message's from field, not its body.
     */
    public static final int MSG_PUBLISHER_FROM = 1011;
    public static final int MSG_UNUSED_1012 = 1012;
    public static final int MSG_UNUSED_1013 = 1013;
    public static final int MSG_BIZ_MESSAGE = 1014;
    /**
     * 系统状态消息
     */
    public static final int MSG_SYSTEM_STATUS = 1015;
    /**
     * 切换主播消息
     */
    public static final int MSG_ACTOR_SWITCH = 1016;
    /**
     * 切换播放器消息
     */
    public static final int MSG_PLAYER_SWITCH = 1017;
    /**
     * Reported for any PowerMessage type that has no branch of its own; the whole message is passed.
     */
    public static final int MSG_UNHANDLED = 1018;
    public static final int MSG_PLAYER_BROADCAST = 1019;
    public static final int MSG_LINK_LIVE = 1020;
    public static final int MSG_BARRAGE = 1021;
    public static final int MSG_BIFF = 1022;
    public static final int MSG_RAW_POWER = 1023;
    public static final int MSG_LIVE_SYSTEM = 1024;
    /**
     * Go by the branches of handlePowerMessage, not by the number in a code's name: type 10013 is
     * reported as MSG_TEXT_10033 and type 10033 as MSG_TEXT_10056_ALT. Each MSG_TEXT_ code carries
     * the body decoded with the platform default charset.
     */
    public static final int MSG_TEXT_20005 = 1025;
    public static final int MSG_TEXT_10098 = 1026;
    public static final int MSG_UNUSED_1027 = 1027;
    public static final int MSG_TEXT_10022 = 1028;
    public static final int MSG_UNUSED_1029 = 1029;
    public static final int MSG_PROGRAM_INFO = 1030;
    public static final int MSG_AUCTION_SLICE = 1031;
    public static final int MSG_AUCTION_INFO = 1032;
    public static final int MSG_TEXT_10033 = 1033;
    public static final int MSG_FROM_10012 = 1034;
    public static final int MSG_TEXT_21001 = 1035;
    public static final int MSG_EXP_TASK_RAW = 1036;
    public static final int MSG_TEXT_10032 = 1038;
    public static final int MSG_TV_PROGRAM = 1039;
    public static final int MSG_TEXT_10031 = 1040;
    public static final int MSG_TEXT_10017 = 1041;
    public static final int MSG_UNUSED_1042 = 1042;
    /**
     * The MSG_EVENT_ codes pass the whole PowerMessage undecoded, so the listener must read data
     * itself.
     */
    public static final int MSG_EVENT_70004 = 1044;
    public static final int MSG_EVENT_70002 = 1045;
    public static final int MSG_EVENT_70005 = 1046;
    public static final int MSG_EVENT_70006 = 1047;
    public static final int MSG_TEXT_70001 = 1048;
    public static final int MSG_UNUSED_1049 = 1049;

    public static final int MSG_EVENT_70008 = 1050;
    public static final int MSG_TEXT_10056_ALT = 1051;
    /**
     * Raised from handleExpTask after MSG_EXP_TASK_RAW, when the inner task's type is normal (this
     * code) or level (MSG_EXP_TASK_LEVEL).
     */
    public static final int MSG_EXP_TASK_NORMAL = 1052;
    public static final int MSG_EXP_TASK_LEVEL = 1053;

    // 特殊的biz消息
    public static final int MSG_BIZ_SPECIAL = 1055;

    /**
     * Raised for type 10056 with the body as a String.
     */
    public static final int MSG_TEXT_10056 = 1056;


    //----------------------------------------------------------------------------------------------------------
    //分发消息
    protected static final int MSG_CHAT_TEXT = 1000;

    //轮询消息
    private static final int MSG_GET_NEW_MESSAGE = 10000;

    //----------------------------------------------------------------------------------------------------------
    protected IMessageListener listener;

    /**
     * 管道消息需要延迟发送一段时间，发送间隔根据配置
     */
    private boolean isDelayedMessage(PowerMessage msg) {
        // Types 10099, 10016 and 10017 are always held back. Type 10001 is held back only when its
        // JSON event type is playerswitch, so the body is decoded here and again in
        // handlePowerMessage. msg.data must be non-null for the String constructor.
        if (msg.type == 10099 || msg.type == 10016
                || msg.type == 10017) {
            return true;
        } else if (msg.type == 10001) {
            String systemMessage = new String(msg.data);
            if ("playerswitch".equals(ItemConverter.parseMessageType(systemMessage))) {
                return true;
            }
        }
        return false;
    }

    //分发消息到handler
    protected void dispatchPowerMessage(PowerMessage powerMessage) {
        LiveLog.Logi("TBLive", "dispatchPowerMessage  time = " + System.currentTimeMillis());
        // A null push is ignored before any handler is created.
        if (powerMessage == null) {
            return;
        }
        // The handler is created lazily and shared with the poll loop, so whichever path runs
        // first creates it.
        if (handler == null) {
            handler = new WeakHandler(this);
        }
        // Tagging with MSG_CHAT_TEXT makes handleMessage route this to handlePowerMessage on the
        // handler's thread instead of the caller's.
        Message msg = handler.obtainMessage(MSG_CHAT_TEXT);
        msg.obj = powerMessage;
        if (isDelayedMessage(powerMessage)) {
            //添加管道间隔之后的策略
            int delayTime = LiveConfig.getPowerMsgDelay();
            // The configured delay is in seconds; for example, a value of 3 waits 3000 ms. A
            // delayed message can arrive after later pushes that were sent right away.
            handler.sendMessageDelayed(msg, delayTime * 1000);
        } else {
            handler.sendMessage(msg);
        }
    }

    //逻辑处理消息
    protected void handlePowerMessage(PowerMessage message) {
        // Maps each PowerMessage type to listener callbacks. Several types produce a raw callback
        // followed by a typed one, in that order. A null listener drops the message, except that
        // type 101 may still be cached and type 10015 is still parsed.
        LiveLog.Logi(TAG, "handlePowerMessage---type " + message.type);
        // Only the protobuf decode exception is caught here; JSON or number parse failures
        // propagate out to handleMessage.
        try {
            int type = message.type;
            if (type == MsgConstants.MessageType.TYPE_TEXT) {
                LiveLog.Logi(TAG, "onDispatch  textMessage data = " + ((TextMessage) message).text);
                // The converted ChatMessage is what gets cached, while the listener gets the
                // original TextMessage.
                com.taobao.taolive.sdk.model.message.ChatMessage msg = ItemConverter.toChatMessage((TextMessage) message);
                //判断用户是不是自己
                boolean isMineOwn = isOwnMessage(msg);
                //非静默且不是自己发送的才加入缓存中
                if (!isMineOwn && !silent) {
                    // Keyed by the push timestamp, which getChatMessages later uses as its cursor.
                    chatCache.put(message.timestamp, msg);
                }
                if (listener != null && !silent) {
                    // The user's own messages are still reported to the listener, though they are
                    // not cached.
                    listener.onMessageReceived(MSG_CHAT_TEXT, (TextMessage) message);
                }
            } else if (type == MsgConstants.MessageType.TYPE_ONLINE_COUNT) {
                if (message instanceof OnlineCountMessage) {
                    OnlineCountMessage countMessage = (OnlineCountMessage) message;
                }
            } else if (type == 10001) {
                String systemMessage = new String(message.data);
                LiveLog.Logi(TAG, "onDispatch  systemMsg data = " + systemMessage);
                if (listener != null) {
                    // The raw JSON is always reported first, and any typed callback follows it; an
                    // event type with no branch below produces only this raw callback.
                    listener.onMessageReceived(MSG_SYSTEM_RAW, systemMessage);
                }
                String eventType = ItemConverter.parseMessageType(systemMessage);
                if ("endLiveVideo".equals(eventType)) {
                    if (listener != null) {
                        // LiveEndMessage is parsed only when a listener exists, whereas the other
                        // system events are parsed first.
                        LiveEndMessage liveEndMessage = JSON.parseObject(systemMessage,
                                LiveEndMessage.class);
                        listener.onMessageReceived(MSG_LIVE_END, liveEndMessage);
                    }
                } else if ("actorswitch".equals(eventType)) {
                    LiveSystemMessage liveSystemMessage = JSON.parseObject(systemMessage, LiveSystemMessage.class);
                    if (listener != null) {
                        listener.onMessageReceived(MSG_ACTOR_SWITCH, liveSystemMessage);
                    }
                } else if ("playerswitch".equals(eventType)) {
                    LiveSystemMessage liveSystemMessage = JSON.parseObject(systemMessage, LiveSystemMessage.class);
                    if (listener != null) {
                        listener.onMessageReceived(MSG_PLAYER_SWITCH, liveSystemMessage);
                    }
                } else if ("1".equals(eventType)
                        || "2".equals(eventType)
                        || "3".equals(eventType)) {
                    LiveSystemMessage liveSystemMessage = JSON.parseObject(systemMessage, LiveSystemMessage.class);
                    if (listener != null) {
                        listener.onMessageReceived(MSG_SYSTEM_STATUS, liveSystemMessage);
                    }
                } else if ("liveVideoPlayerBroadcast".equals(eventType)) {
                    LiveSystemMessage liveSystemMessage = JSON.parseObject(systemMessage, LiveSystemMessage.class);
                    if (listener != null) {
                        listener.onMessageReceived(MSG_PLAYER_BROADCAST, liveSystemMessage);
                    }
                }
            } else if (type == 10002) {
                String data = new String(message.data);
                LiveLog.Logi(TAG, "onDispatch  studioMsg data = " + data);
                if (listener != null) {
                    // Studio messages follow the same raw-then-typed order as system messages.
                    listener.onMessageReceived(MSG_STUDIO_RAW, data);
                }
                String eventType = ItemConverter.parseMessageType(data);
                if ("liveVideoStreamBreak".equals(eventType)) {
                    if (listener != null) {
                        // Stream break and restore carry no payload; the code alone is the signal.
                        listener.onMessageReceived(MSG_STREAM_BREAK, null);
                    }
                } else if ("liveVideoStreamRestore".equals(eventType)) {
                    if (listener != null) {
                        listener.onMessageReceived(MSG_STREAM_RESTORE, null);
                    }
                } else if ("liveGift".equals(eventType)) {
                    LiveGiftMessage giftMessage = JSON.parseObject(data, LiveGiftMessage.class);
                    // The gift's msgId is overwritten with the push timestamp.
                    giftMessage.msgId = message.timestamp;
                    if (listener != null) {
                        listener.onMessageReceived(MSG_LIVE_GIFT, giftMessage);
                    }
                }
            } else if (type == 23001) {
                // Wraps the body and messageId for type 23001; isSpecialBizMessage then chooses
                // between MSG_BIZ_SPECIAL (1055) and MSG_BIZ_MESSAGE (1014).
                LiveInteractiveMessage bizMessage = new LiveInteractiveMessage();
                bizMessage.messageId = message.messageId;
                bizMessage.data = new String(message.data);
                LiveLog.Logi(TAG, "onDispatch  bizMsg data = " + bizMessage.data);
                if (listener != null) {
                    if (ItemConverter.isSpecialBizMessage(bizMessage.data)) {
                        listener.onMessageReceived(MSG_BIZ_SPECIAL, bizMessage);
                    } else {
                        listener.onMessageReceived(MSG_BIZ_MESSAGE, bizMessage);
                    }
                }
            } else if (type == 10005) {
                LiveLog.Logi(TAG, "onDispatch  joinMsg----");
                // A protobuf decode failure here jumps to the catch below, so neither join
                // callback fires.
                TBLiveMessage.AudienceStats audienceStats = TBLiveMessage.AudienceStats.fromBytes(message.data);
                if (audienceStats != null) {
                    Map<String, String> users = audienceStats.extras;
                    if (users != null) {
                        ArrayList<ChatRoomUser> list = new ArrayList<ChatRoomUser>();
                        Set<String> keys = users.keySet();
                        // Each key of extras is a user id and each value a name; keys must be
                        // numeric, because a non-numeric key makes Long.parseLong throw and that
                        // exception is not caught here.
                        for (String id : keys) {
                            ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
                            // 跳过当前登录用户自己
                            if (loginStrategy != null && id.equals(loginStrategy.getUserId())) {
                                continue;
                            }
                            ChatRoomUser user = new ChatRoomUser();
                            user.id = Long.parseLong(id);
                            user.name = users.get(id);
                            // The avatar URL is derived from the numeric id alone.
                            user.headImg = AvatarUrls.avatarUrl(user.id);
                            list.add(user);
                        }
                        if (listener != null) {
                            // MSG_JOIN_INFO always precedes MSG_JOIN_USER_LIST. The list can be
                            // empty when extras held only the current user; a null extras map
                            // gives neither callback.
                            listener.onMessageReceived(MSG_JOIN_INFO, audienceStats);
                            listener.onMessageReceived(MSG_JOIN_USER_LIST, list);
                        }
                    }
                }
            } else if (type == MsgConstants.MessageType.TYPE_SUBSCRIBE) {
                //获取点赞数
                LiveLog.Logi(TAG, "onDispatch  dig----");
                if (message instanceof SyncMessage) {
                    SyncMessage syncMessage = (SyncMessage) message;
                    Long digCount = null;
                    if (syncMessage.timestamps != null) {
                        // The like count is read from the "dig" entry of the timestamps map; when
                        // the map or entry is missing, nothing is reported.
                        digCount = syncMessage.timestamps.get("dig");
                    }
                    if (listener != null && digCount != null) {
                        listener.onMessageReceived(MSG_DIG_COUNT, digCount);
                    }
                }
            } else if (type == 10008) {
                //商品更新
                if (listener != null) {
                    TBLiveMessage.GoodsListMessage goodsMsg = TBLiveMessage.GoodsListMessage.fromBytes(message.data);
                    // A null or empty goods array produces no callback.
                    if (goodsMsg != null && goodsMsg.goods != null && goodsMsg.goods.length > 0) {
                        listener.onMessageReceived(MSG_ITEM_LIST, goodsMsg);
                    }
                }
            } else if (type == 10019) {
                if (listener != null) {
                    TBLiveMessage.GoodsListMessage goodsMsg = TBLiveMessage.GoodsListMessage.fromBytes(message.data);
                    if (goodsMsg != null && goodsMsg.goods != null && goodsMsg.goods.length > 0) {
                        // Each protobuf goods item is converted to a LiveItem. MSG_AUCTION_SLICE
                        // with the converted list is sent first, then MSG_AUCTION_INFO with the
                        // undecoded proto.
                        AuctionSliceItem sliceItem = new AuctionSliceItem();
                        sliceItem.liveItemDOList = new ArrayList<>();
                        TBLiveMessage.GoodsItem[] proto = goodsMsg.goods;
                        for (TBLiveMessage.GoodsItem item : proto) {
                            LiveItem liveItem = ItemConverter.toLiveItem(item);
                            sliceItem.liveItemDOList.add(liveItem);
                        }
                        listener.onMessageReceived(MSG_AUCTION_SLICE, sliceItem);
                        listener.onMessageReceived(MSG_AUCTION_INFO, goodsMsg);
                    }
                }
            } else if (type == 10009) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_REFRESH_SIGNAL, null);
                }
            } else if (type == 10020) {
                // Decoded even without a listener, so a bad body still reaches the catch block.
                TBLiveMessage.VideoItemMessage program = TBLiveMessage.VideoItemMessage.fromBytes(message.data);
                if (listener != null) {
                    listener.onMessageReceived(MSG_PROGRAM_INFO, program);
                }
            } else if (type == 10010) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_PUBLISHER_FROM, message.from);
                }
            } else if (type == 10021) {
                LiveLog.Logi(TAG, "onDispatch  linkLiveMsg----");
                //联播消息
                if (listener != null) {
                    listener.onMessageReceived(MSG_LINK_LIVE, new String(message.data));
                }
            } else if (type == 20003) {
                //弹幕
                if (listener != null) {
                    String barrageStr = new String(message.data);
                    BarrageMessage barrageMessage = JSON.parseObject(barrageStr, BarrageMessage.class);
                    // senderNick comes from the push's from field and replaces any value the JSON
                    // held.
                    barrageMessage.senderNick = message.from;
                    listener.onMessageReceived(MSG_BARRAGE, barrageMessage);
                }
            } else if (type == 20004) {
                if (listener != null) {
                    String biffStr = new String(message.data);
                    BiffMessage biffMessage = JSON.parseObject(biffStr, BiffMessage.class);
                    listener.onMessageReceived(MSG_BIFF, biffMessage);
                }
            } else if (type == 20002) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_RAW_POWER, message);
                }
            } else if (type == 10099) {
                if (listener != null) {
                    String biffStr = new String(message.data);
                    // Type 10099 is one of the delayed types, so this runs after the configured
                    // pipe delay.
                    LiveSystemMessage systemMessage = JSON.parseObject(biffStr, LiveSystemMessage.class);
                    listener.onMessageReceived(MSG_LIVE_SYSTEM, systemMessage);
                }
            } else if (type == 20005) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_TEXT_20005, new String(message.data));
                }
            } else if (type == 10098) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_TEXT_10098, new String(message.data));
                }
            } else if (type == 10022) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_TEXT_10022, new String(message.data));
                }
            } else if (type == 10013) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_TEXT_10033, new String(message.data));
                }
            } else if (type == 10012) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_FROM_10012, message.from);
                }
            } else if (type == 21001) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_TEXT_21001, new String(message.data));
                }
            } else if (type == 10015) {
                // Called even when the listener is null; handleExpTask checks the listener before
                // each callback.
                handleExpTask(new String(message.data));
            } else if (type == 10014) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_PUSH_JSON, JSON.parseObject(new String(message.data)));
                }
            } else if (type == 10032) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_TEXT_10032, new String(message.data));
                }
            } else if (type == 10016) {
                if (listener != null) {
                    TBTVProgramMessage tvProgramMessage = JSON.parseObject(new String(message.data), TBTVProgramMessage.class);
                    // Only programs flagged inTime are reported; others are dropped silently.
                    if (tvProgramMessage != null && tvProgramMessage.inTime) {
                        listener.onMessageReceived(MSG_TV_PROGRAM, tvProgramMessage);
                    }
                }
            } else if (type == 10031) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_TEXT_10031, new String(message.data));
                }
            } else if (type == 10033) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_TEXT_10056_ALT, new String(message.data));
                }
            } else if (type == 10017) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_TEXT_10017, new String(message.data));
                }
            } else if (type == 10018) {
                if (listener != null) {
                    TaskRewardMessage taskRewardMessage = JSON.parseObject(new String(message.data), TaskRewardMessage.class);
                    if (taskRewardMessage != null) {
                        listener.onMessageReceived(MSG_TASK_REWARD, taskRewardMessage);
                    }
                }
            } else if (type == 70001) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_TEXT_70001, new String(message.data));
                }
            } else if (type == 70002) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_EVENT_70002, message);
                }
            } else if (type == 70004) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_EVENT_70004, message);
                }
            } else if (type == 70005) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_EVENT_70005, message);
                }
            } else if (type == 70006) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_EVENT_70006, message);
                }
            } else if (type == 70008) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_EVENT_70008, message);
                }
            } else if (type == 10056) {
                if (listener != null) {
                    listener.onMessageReceived(MSG_TEXT_10056, new String(message.data));
                }
            } else {
                if (listener != null) {
                    // Unknown types pass the whole PowerMessage so that listeners can decode them.
                    listener.onMessageReceived(MSG_UNHANDLED, message);
                }
            }
        } catch (InvalidProtocolBufferNanoException e) {
            // The message is logged and dropped; callbacks made before the decode failure stand.
            e.printStackTrace();
        }
    }

    /**
     * 经验值任务消息通知
     */
    private void handleExpTask(String jsonStr) {
        // The raw JSON is reported first, even when it is empty.
        if (listener != null) {
            listener.onMessageReceived(MSG_EXP_TASK_RAW, jsonStr);
        }
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // The outer JSON holds a type field and a data field, and data is itself a JSON
                // string that is parsed a second time into ExpTask; bodies whose type is not
                // expTask yield only the raw callback.
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                String type = jsonObject.getString("type");
                if ("expTask".equals(type)) {
                    String data = jsonObject.getString("data");
                    ExpTask expTask = JSON.parseObject(data, ExpTask.class);
                    // Task types other than normal and level get no typed callback.
                    if ("normal".equals(expTask.type)) {
                        //普通任务
                        if (listener != null)
                            listener.onMessageReceived(MSG_EXP_TASK_NORMAL, expTask);
                    } else if ("level".equals(expTask.type)) {
                        //等级任务
                        if (listener != null)
                            listener.onMessageReceived(MSG_EXP_TASK_LEVEL, expTask);
                    }
                }
            } catch (Exception e) {
                // Any parse failure, including a missing data field, is caught here, so a
                // malformed body yields only the raw callback.
                e.printStackTrace();
            }
        }
    }


    //对消息的监听
    public interface IMessageListener {
        /**
         * type is one of the MSG_ codes, and the payload class depends on it: String, a parsed
         * message object, the PowerMessage itself, a list, a Long or null.
         */
        void onMessageReceived(int type, Object message);
    }

    /**
     * handlerId is the key sent with each comment request and appears in logs. silent affects only
     * text pushes: when true, they are neither cached nor reported.
     */
    public TBMessageProvider(String handlerId, boolean silent, final IMessageListener listener) {
        this.handlerId = handlerId;
        this.silent = silent;
        this.listener = listener;
    }

    public TBMessageProvider(String handlerId,final IMessageListener listener) {
        // Builds a non-silent provider.
        this(handlerId, false, listener);
    }

    /**
     * Can be swapped at any time; handlePowerMessage reads the field on each call, so queued
     * messages go to whichever listener is set when they run.
     */
    public void setListener(IMessageListener listener) {
        this.listener = listener;
    }

    //----------------------------------------------------------------------------------------------------------------------------
    // 历史消息的轮询

    private String paginationToken = "";

    /**
     * Poll interval in milliseconds. A non-zero delay from the server replaces it, and
     * restartPolling does not reset it.
     */
    private long pollDelay = 5000;

    private boolean silent;

    private String handlerId;

    private static final int DEFAULT_POLL_DELAY = 5000;

    /**
     * Shared by the push path and the poll path, and ordered by ascending Long timestamp through
     * the comparator below.
     */
    private SortedCache<Long, ChatMessage> chatCache = new SortedCache<>(100, new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareKeys((Long) o1, (Long) o2);
        }

        public int compareKeys(Long l1, Long l2) {
            // Maps the difference to its sign; for example, keys 1500 and 1700 give -200, hence
            // -1.
            long l = l1 - l2;
            return 0L == l ? 0 : l > 0 ? 1 : -1;
        }
    });

    /**
     * Created on the first poll tick and bound to commentListener.
     */
    private CommentBusiness commentFetcher = null;

    /**
     * Each callback path ends in scheduleNextPoll, so the loop keeps running until a pending tick
     * is removed.
     */
    private IRemoteBaseListener commentListener = new IRemoteBaseListener() {
        @Override
        public void onSystemError(int what, MtopResponse msg, Object handler) {
            // System errors take the same path as ordinary errors: log, then retry after
            // pollDelay.
            onError(what, msg, handler);
        }

        @Override
        public void onSuccess(int what, MtopResponse mtopRsp, BaseOutDo obj, Object handler) {
            // A response with no bytes or no body counts as an error, which still schedules the
            // next tick.
            if (mtopRsp == null || mtopRsp.getBytedata() == null || obj == null) {
                onError(what, mtopRsp, handler);
                return;
            }
            // Assumes the business object is a TBLiveCommentResponse.
            TBLiveCommentResponseData data = ((TBLiveCommentResponse) obj).getData();
            if (data != null) {
                if (data.comments != null && data.comments.size() > 0) {
                    for (Comment comment : data.comments) {
                        String userId = "";
                        ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
                        if (loginStrategy != null) userId = loginStrategy.getUserId();
                        // 非首页时跳过自己发送的评论
                        if (TextUtils.isEmpty(userId) || !userId.equals("" + comment.publisherId)
                                || paginationToken.equals("")) {
                            ChatMessage msg = new ChatMessage();
                            // Both the id and the cache key come from the comment timestamp, so a
                            // polled comment and a pushed text with equal timestamps share a key.
                            msg.mMessageId = comment.timestamp;
                            msg.mUserNick = comment.publisherNick;
                            msg.mTimestamp = comment.timestamp;
                            msg.mContent = comment.content;
                            msg.mUserId = comment.publisherId;
                            msg.renders = comment.renders;
                            msg.commodities = comment.commodities;
                            chatCache.put(msg.mTimestamp, msg);
                        }
                    }
                }
                // The token advances only when the server returns a non-empty context; otherwise
                // the same page is asked for again.
                if (!TextUtils.isEmpty(data.paginationContext)) paginationToken = data.paginationContext;
                // A server delay of 0 keeps the previous interval; for example, a delay of 3000
                // makes every later tick wait 3000 ms until the server sends a new value.
                if (data.delay != 0) pollDelay = data.delay;
                scheduleNextPoll(pollDelay);
            } else {
                // Even a response without data keeps the loop alive.
                scheduleNextPoll(pollDelay);
            }
        }

        @Override
        public void onError(int what, MtopResponse mtopRsp, Object handler) {
            if (mtopRsp != null && mtopRsp.getBytedata() != null) {
                LiveLog.Loge(TAG, "" + new String(mtopRsp.getBytedata()));
            }
            // Retries at the same interval, with no backoff.
            scheduleNextPoll(pollDelay);
        }
    };

    public void clearChatCache() {
        // Empties the cache without touching the poll loop or the pagination token.
        chatCache.clear();
    }

    /**
     * Removes only pending poll ticks and then tears down the fetcher; push messages already
     * queued on the handler stay queued.
     */
    public void destroy() {
        stopPolling();
        if (commentFetcher != null) commentFetcher.destroy();
    }

    /**
     * Drops the listener and cache, but leaves the poll loop running; later polled comments, and
     * non-silent text pushes, still fill the cache.
     */
    public void stop() {
        listener = null;
        chatCache.clear();
    }

    public void start() {

    }

    /**
     * Created lazily by dispatchPowerMessage, restartPolling or scheduleNextPoll; until then,
     * pausePolling and refreshPolling do nothing.
     */
    protected WeakHandler handler = null;

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case MSG_CHAT_TEXT:
                handlePowerMessage((PowerMessage) msg.obj);
                break;
            case MSG_GET_NEW_MESSAGE:
                LiveLog.Logi(TAG, "getNewMessage handler:" + handlerId);
                if (commentFetcher == null) commentFetcher = new CommentBusiness(commentListener);
                // Asks for the page after the current token; an empty token means the first page,
                // and the result comes back through commentListener.
                commentFetcher.requestComments(handlerId, paginationToken);
                break;
        }
    }

    /**
     * Returns false for a null message or when no user is logged in; otherwise it compares the
     * login id with the message's numeric user id as strings.
     */
    private boolean isOwnMessage(ChatMessage mediaChatMessage) {
        if (mediaChatMessage == null) {
            return false;
        }
        String userId = "";
        ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            userId = loginStrategy.getUserId();
        }
        return !TextUtils.isEmpty(userId) && userId.equals(String.valueOf(mediaChatMessage.mUserId));
    }

    /**
     * Returns null, not an empty list, when the cache is empty; otherwise it passes the caller's
     * timestamp cursor and count to pollAfter.
     */
    public ArrayList<ChatMessage> getChatMessages(long timestamp, int count) {
        if (chatCache != null && chatCache.size() > 0) {
            return chatCache.pollAfter(timestamp, count);
        }
        return null;
    }

    public void restartPolling() {
        // Resets to the first page and clears the cache, so the first-page rule in commentListener
        // keeps the user's own comments.
        this.paginationToken = "";
        chatCache.clear();
        if (handler == null) {
            handler = new WeakHandler(this);
        }
        // Removing first leaves exactly one tick, fired now, even if a delayed one was pending.
        handler.removeMessages(MSG_GET_NEW_MESSAGE);
        handler.sendEmptyMessage(MSG_GET_NEW_MESSAGE);
    }

    /**
     * Keeps the token and cache, so refreshPolling later resumes from the same page.
     */
    public void pausePolling() {
        if (handler != null) {
            handler.removeMessages(MSG_GET_NEW_MESSAGE);
        }
    }

    public void refreshPolling() {
        // Fires a tick at once, but only if the handler already exists.
        if (handler != null) {
            handler.removeMessages(MSG_GET_NEW_MESSAGE);
            handler.sendEmptyMessage(MSG_GET_NEW_MESSAGE);
        }
    }

    public void stopPolling() {
        LiveLog.Logi(TAG, "stopGetNewMessage:" + handlerId);
        // Unlike pausePolling, forgets the page position and cached messages.
        this.paginationToken = "";
        chatCache.clear();
        if (handler != null) {
            handler.removeMessages(MSG_GET_NEW_MESSAGE);
        }
    }

    private void scheduleNextPoll(long delayMillis) {
        if (handler == null) {
            handler = new WeakHandler(this);
        }
        // Removing before sending keeps at most one pending poll tick.
        handler.removeMessages(MSG_GET_NEW_MESSAGE);
        handler.sendEmptyMessageDelayed(MSG_GET_NEW_MESSAGE, delayMillis);
    }
}
