/*
 * Wraps PowerMsgClient calls for a live room named by a topic string, all under bizCode 108. It
 * covers subscribing and unsubscribing, reading room counters and a page of users, and publishing
 * text, typed, notification, goods and like messages. Each callback treats result code 1000 as
 * success, sends anything else to the caller's fail hook when there is one, and logs either way.
 * The sender name for outgoing traffic comes from the SDK-wide login strategy when one is
 * registered. CommentApi and RecommendApi helpers are created on first use, kept in instance
 * fields and released together by destory.
 */
package com.taobao.taolive.sdk.business;

import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgClient;
import com.taobao.tao.powermsg.common.TextMessage;
import com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1;
import com.taobao.taolive.sdk.business.detail.CommentApi;
import com.taobao.taolive.sdk.business.detail.RecommendApi;
import com.taobao.taolive.sdk.core.LiveSdkManager;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.core.interfaces.IRoomDataProvider;
import com.taobao.taolive.sdk.model.IEnterListener;
import com.taobao.taolive.sdk.model.ILeaveListener;
import com.taobao.taolive.sdk.model.ISendStudioMessageCallback;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.common.ChatRoomUser;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;
import com.taobao.taolive.sdk.utils.LiveLog;
import com.sc.lazada.livestream.fans.utils.AvatarUrls;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 直播间互动(评论/商品/点赞等)
 */

public class InteractBusiness {
    private static final String TAG = "InteractBusiness";
    /**
     * Created on the first requestDetail call and bound to that call's listener; later calls reuse
     * it, so listeners passed afterwards are not attached.
     */
    private RecommendApi detailBusiness;
    /**
     * Shared by requestSession and requestSessionWithKey; whichever of them runs first fixes the
     * listener for both.
     */
    private CommentApi sessionBusiness;
    /**
     * 获取房间信息
     */
    @Deprecated
    public void getChatRoomInfo(String topic, final IRoomDataProvider.IGetChatRoomInfoListener infoListener) {
        // Page and page size are passed as 0 here; the outcome reaches the caller only through the
        // callback below, never as a return value.
        PowerMsgClient.sendRequest(108, topic, 402, 0, 0, new IPowerMsgCallback() {
            @Override
            public void onResult(int i, Map<String, Object> map, Object... objects) {
                //success
                if (i == 1000) {
                    LiveLog.Logi(TAG, "getChatRoomInfo SUCCESS");
                    //data
                    if (map != null) {
                        Object data = map.get("data");
                        // Success needs all of these: code 1000, a non-null map and a
                        // SysBizV1.TopicStat under "data". Any other reply shape falls through to
                        // onGetChatRoomInfoFail even though the request code was 1000.
                        if (data instanceof SysBizV1.TopicStat) {
                            SysBizV1.TopicStat topicStat = (SysBizV1.TopicStat) data;
                            LiveLog.Logi(TAG, "TopicStat " + topicStat.likeCount);
                            ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                            // Only userCount, onlineCount and likeCount are copied from the stat
                            // into the new ChatRoomInfo.
                            chatRoomInfo.userCount = topicStat.userCount;
                            chatRoomInfo.onlineCount = topicStat.onlineCount;
                            chatRoomInfo.likeCount = topicStat.likeCount;
                            if (infoListener != null) {
                                infoListener.onGetChatRoomInfoSuccess(chatRoomInfo);
                                // The return skips the fail call below; when infoListener is null
                                // the code falls through to a second null check and nothing is
                                // reported.
                                return;
                            }
                        }
                    }
                    if (infoListener != null) {
                        infoListener.onGetChatRoomInfoFail();
                    }
                } else {
                    LiveLog.Logi(TAG, "getChatRoomInfo FAIL");
                    if (infoListener != null) {
                        infoListener.onGetChatRoomInfoFail();
                    }
                }
            }
        });
    }

    /**
     * 获取聊天室用户
     */
    public void getChatRoomUsers(String topic, int page, int pageSize, final ILiveDataProvider.IGetChatRoomUsersListener usersListener) {
        // Unlike getChatRoomInfo, page and pageSize are passed through unchanged, so paging is
        // chosen by the caller.
        PowerMsgClient.sendRequest(108, topic, 403, page, pageSize, new IPowerMsgCallback() {
            @Override
            public void onResult(int i, Map<String, Object> map, Object... objects) {
                //success
                if (i == 1000) {
                    LiveLog.Logi(TAG, "getChatRoomUsers SUCCESS");
                    //data
                    if (map != null) {
                        Object data = map.get("data");
                        // Same success conditions as getChatRoomInfo, here requiring a
                        // SysBizV1.TopicUser under "data".
                        if (data instanceof SysBizV1.TopicUser) {
                            SysBizV1.TopicUser.User[] topicUsers = ((SysBizV1.TopicUser) data).users;
                            LiveLog.Logi(TAG, "TopicUser " + topicUsers.length);
                            ArrayList<ChatRoomUser> chatRoomUsers = new ArrayList<>();
                            for (int j = 0; j < topicUsers.length; j++) {
                                SysBizV1.TopicUser.User topicUser = topicUsers[j];
                                ChatRoomUser chatRoomUser = new ChatRoomUser();
                                // userId arrives as a string and must parse as a long; a
                                // non-numeric id throws NumberFormatException inside the callback,
                                // and neither listener method is called. The parsed id also feeds
                                // the avatar URL, e.g. id 12345 is passed to
                                // AvatarUrls.avatarUrl(12345).
                                chatRoomUser.id = Long.parseLong(topicUser.userId);
                                chatRoomUser.headImg = AvatarUrls.avatarUrl(chatRoomUser.id);
                                chatRoomUsers.add(chatRoomUser);
                            }
                            if (usersListener != null) {
                                // An empty users array still counts as success and yields an empty
                                // list.
                                usersListener.onGetChatRoomUsersSuccess(chatRoomUsers);
                                return;
                            }
                        }
                    }
                    if (usersListener != null) {
                        usersListener.onGetChatRoomUsersFail();
                    }
                } else {
                    LiveLog.Logi(TAG, "getChatRoomUsers FAIL");
                    if (usersListener != null) {
                        usersListener.onGetChatRoomUsersFail();
                    }
                }
            }
        });
    }

    /**
     * 进入房间
     */
    public void enterRoom(String topic, final IEnterListener enterListener) {
        // The nick name stays an empty string when no login strategy is registered, and subscribe
        // is still attempted.
        ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
        String nickName = "";
        if (loginStrategy != null) {
            nickName = loginStrategy.getNickName();
        }
        // Entering the room is a subscription to the topic. Any result other than 1000 becomes
        // onEnterFail, and a null listener simply drops the outcome.
        PowerMsgClient.subscribe(108, topic, nickName, "", new IPowerMsgCallback() {
            @Override
            public void onResult(int i, Map<String, Object> map, Object... objects) {
                LiveLog.Logi(TAG, "subscribe onResult----- result = " + i);
                if (i == 1000) {
                    if (enterListener != null) {
                        enterListener.onEnterSuccess();
                    }
                } else {
                    if (enterListener != null) {
                        enterListener.onEnterFail();
                    }
                }
            }
        });
    }

    /**
     * 离开房间
     */
    public void leaveRoom(String topic, final ILeaveListener leaveListener) {
        ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
        String nickName = "";
        if (loginStrategy != null) {
            nickName = loginStrategy.getNickName();
        }
        // Uses the same nick name lookup as enterRoom, so both calls identify the user the same
        // way.
        PowerMsgClient.unSubscribe(108, topic, nickName, "", new IPowerMsgCallback() {
            @Override
            public void onResult(int i, Map<String, Object> map, Object... objects) {
                LiveLog.Logi(TAG, "unSubscribe onResult----- result = " + i);
                if (i == 1000) {
                    if (leaveListener != null) {
                        leaveListener.onLeaveSuccess();
                    }
                } else {
                    if (leaveListener != null) {
                        leaveListener.onLeaveFail();
                    }
                }
            }
        });
    }




    /**
     * 直播消息：按类型发送
     */
    public static void sendStudioMessage(String topic, final int type, String msg, String[] clientRelation, final ISendStudioMessageCallback studioCallback) {
        // Static, so no instance is needed. The caller picks the message type and the optional
        // tags in clientRelation, and the same type is echoed back to studioCallback on both
        // outcomes.
        PowerMessage message = new PowerMessage();
        message.topic = topic;
        message.bizCode = 108;
        message.type = type;
        message.tags = clientRelation;
        //sender
        ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            // from stays unset when no login strategy is registered; the message is sent anyway.
            message.from = loginStrategy.getNickName();
        }
        //data
        try {
            // A null msg sends a message with null data rather than being rejected. The JVM always
            // supports UTF-8, so the catch branch is not expected to run; if it did, data would
            // stay unset and the message would still go out.
            message.data = (msg != null ? msg.getBytes("UTF-8") : null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        PowerMsgClient.sendMessage(108, message, new IPowerMsgCallback() {
            @Override
            public void onResult(int i, Map<String, Object> map, Object... objects) {
                //success
                if (i == 1000) {
                    if (studioCallback != null) {
                        studioCallback.onSuccess(type);
                    }
                    LiveLog.Logi(TAG, "sendStudioMessage SUCCESS type = " + type);
                } else {
                    if (studioCallback != null) {
                        studioCallback.onFail(type);
                    }
                    LiveLog.Logi(TAG, "sendStudioMessage FAIL type = " + type);
                }
            }
        });
    }


    /**
     * 直播消息：NotificationMessage
     */
    public void sendEventMessage(String topic, TBLiveMessage.NotificationMessage notificationMessage) {
        PowerMessage message = new PowerMessage();
        message.topic = topic;
        message.bizCode = 108;
        // Fixed type 10209 with flags 2. The notification is serialized with its own toByteArray,
        // and a null notification leaves data null.
        message.type = 10209;
        message.flags = 2;
        //sender
        ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            message.from = loginStrategy.getNickName();
        }
        //data
        message.data = (notificationMessage != null ? TBLiveMessage.NotificationMessage.toByteArray(notificationMessage) : null);

        PowerMsgClient.sendMessage(108, message, new IPowerMsgCallback() {
            @Override
            public void onResult(int i, Map<String, Object> map, Object... objects) {
                //success
                if (i == 1000) {
                    // The log reuses the sendStudioMessage text with an empty type, and no outcome
                    // is passed back to the caller.
                    LiveLog.Logi(TAG, "sendStudioMessage SUCCESS type = " + "");
                } else {
                    LiveLog.Logi(TAG, "sendStudioMessage FAIL type = " + "");
                }
            }
        });
    }

    /**
     * 直播消息：GoodsItem
     */
    public void sendNoticeMessage(String topic, TBLiveMessage.GoodsItem goodsItem) {
        PowerMessage message = new PowerMessage();
        message.topic = topic;
        message.bizCode = 108;
        // Built the same way as sendEventMessage, but with type 10003, no flags and a GoodsItem
        // payload.
        message.type = 10003;
        //sender
        ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            message.from = loginStrategy.getNickName();
        }
        //data
        message.data = (goodsItem != null ? TBLiveMessage.GoodsItem.toByteArray(goodsItem) : null);

        PowerMsgClient.sendMessage(108, message, new IPowerMsgCallback() {
            @Override
            public void onResult(int i, Map<String, Object> map, Object... objects) {
                //success
                if (i == 1000) {
                    LiveLog.Logi(TAG, "sendStudioMessage SUCCESS type = " + "");
                } else {
                    LiveLog.Logi(TAG, "sendStudioMessage FAIL type = " + "");
                }
            }
        });
    }

    /**
     * 直播消息：GoodsListMessage
     */
    public void sendActionMessage(String topic, TBLiveMessage.GoodsListMessage goodsListMessage) {
        PowerMessage message = new PowerMessage();
        message.topic = topic;
        message.bizCode = 108;
        // Type 10008 with a GoodsListMessage payload; as with the other two fixed-type senders,
        // the caller gets no success or failure signal.
        message.type = 10008;
        //sender
        ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            message.from = loginStrategy.getNickName();
        }
        //data
        message.data = (goodsListMessage != null ? TBLiveMessage.GoodsListMessage.toByteArray(goodsListMessage) : null);

        PowerMsgClient.sendMessage(108, message, new IPowerMsgCallback() {
            @Override
            public void onResult(int i, Map<String, Object> map, Object... objects) {
                //success
                if (i == 1000) {
                    LiveLog.Logi(TAG, "sendStudioMessage SUCCESS type = " + "");
                } else {
                    LiveLog.Logi(TAG, "sendStudioMessage FAIL type = " + "");
                }
            }
        });
    }

    public void requestSession(String topic, String url, HashMap<String, String> extraParams, IRemoteBaseListener businessRequestListener) {
        // Because the helper is created only once, the first listener passed is kept for every
        // later request on this instance.
        if (sessionBusiness == null) {
            sessionBusiness = new CommentApi(businessRequestListener);
        }
        sessionBusiness.sendComment(topic, url, extraParams);
    }

    public void requestSessionWithKey(String topic, String url, String key, HashMap<String, String> extraParams, IRemoteBaseListener businessRequestListener) {
        if (sessionBusiness == null) {
            sessionBusiness = new CommentApi(businessRequestListener);
        }
        // Same path as requestSession, with an extra key passed to the four-argument sendComment
        // overload.
        sessionBusiness.sendComment(topic, url, key, extraParams);
    }

    /**
     * 发送评论消息
     */
    public static void sendMessage(String topic, String text) {
        TextMessage textMessage = new TextMessage();
        textMessage.bizCode = 108;
        textMessage.topic = topic;
        textMessage.text = text;
        ILoginStrategy loginStrategy = LiveSdkManager.getInstance().getLoginStrategy();
        // Without a login strategy nothing is sent and nothing is logged, so the text is silently
        // dropped.
        if (loginStrategy != null) {
            textMessage.from = loginStrategy.getNickName();
            PowerMsgClient.sendText(108, textMessage, new IPowerMsgCallback() {
                @Override
                public void onResult(int i, Map<String, Object> map, Object... objects) {
                    if (i == 1000) {
                        LiveLog.Logi(TAG, "sendMessage SUCCESS");
                    } else {
                        LiveLog.Logi(TAG, "sendMessage FAIL");
                    }
                }
            });
        }
    }

    /**
     * 点赞
     */
    public static void countDig(String topic, final long num, IPowerMsgCallback callback) {
        // The count goes out as a one-entry map that pairs "dig" with num as a double, e.g. num 5
        // becomes {"dig": 5.0}; the anonymous HashMap subclass fills itself in its initializer.
        // The false flag and the callback are handed straight to countValue, so the caller sees
        // the raw result.
        PowerMsgClient.countValue(108, topic, new HashMap<String, Double>() {
            {
                put("dig", (double) num);
            }
        }, false, callback);
    }

    public void requestDetail(long groupId, String extras, IRemoteBaseListener businessRequestListener) {
        if (detailBusiness == null) {
            detailBusiness = new RecommendApi(businessRequestListener);
        }
        detailBusiness.getRecommend(groupId, extras);
    }

    /**
     * Releases whichever helpers were created. The fields keep their references afterwards, so a
     * later request call reuses the same helper object instead of creating a new one.
     */
    public void destory() {
        if (detailBusiness != null) {
            detailBusiness.destroy();
        }
        if (sessionBusiness != null) {
            sessionBusiness.destroy();
        }
    }
}
