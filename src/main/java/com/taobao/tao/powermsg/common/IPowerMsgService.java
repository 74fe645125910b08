/*
 * Declares the live message operations, each keyed by an int biz code: dispatcher registration,
 * subscribe and fetch modes, subscribing and unsubscribing topics, sending messages and requests,
 * pulling, counting and reporting. The operations that answer asynchronously take an
 * IPowerMsgCallback and trailing extra data.
 */
package com.taobao.tao.powermsg.common;

import java.util.Map;

/**
 * The live message channel behind PowerMsgClient: dispatcher registration, topic subscription,
 * sending and pulling messages.
 */
public interface IPowerMsgService {
    /**
     * Returns an int result code; PowerMsgRouter returns MsgConstants.ResultCode.SUCCESS.
     */
    int registerDispatcher(int bizCode, String bizKey, IPowerMsgDispatcher dispatcher);

    void setSubscribeMode(int bizCode, String topic, int mode);

    void setMsgFetchMode(int bizCode, String topic, int mode);

    void subscribe(int bizCode, String topic, String subId, String tag, IPowerMsgCallback callback, Object... extraData);

    /**
     * Adds a uid to the six-argument subscribe; PowerMsgRouter's shorter overload passes null for
     * it.
     */
    void subscribe(int bizCode, String topic, String subId, String tag, String uid, IPowerMsgCallback callback, Object... extraData);

    void subscribeDirectly(int bizCode, String topic, String subId, String tag, IPowerMsgCallback callback, Object... extraData);

    void unSubscribe(int bizCode, String topic, String subId, String tag, IPowerMsgCallback callback, Object... extraData);

    void unSubscribe(int bizCode, String topic, String subId, String tag, String uid, IPowerMsgCallback callback, Object... extraData);

    /**
     * In PowerMsgRouter, the callback is answered from the channel's send result, not from a reply
     * to the message.
     */
    void sendMessage(int bizCode, PowerMessage message, IPowerMsgCallback callback, Object... extraData);

    void sendText(int bizCode, TextMessage message, IPowerMsgCallback callback, Object... extraData);

    void sendRequest(int bizCode, String topic, int fetchMode, int flag, int noBroadcastType, IPowerMsgCallback callback, Object... extraData);

    void pullMessages(int bizCode, String subId, int serialId, IPowerMsgCallback callback, Object... extraData);

    void countValue(int bizCode, String topic, Map<String, Double> values, boolean noDuplicate, IPowerMsgCallback callback, Object... extraData);

    void report(int bizCode, PowerMessage result, int status);

    void getStashMessages(int bizCode, String subId);
}
