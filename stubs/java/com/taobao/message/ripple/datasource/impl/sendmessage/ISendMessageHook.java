/*
 * Stand-in for the message SDK's ISendMessageHook (no registry serves it): a step the send path runs for one message type before storing and before sending.
 */
package com.taobao.message.ripple.datasource.impl.sendmessage;

import java.util.Map;

public interface ISendMessageHook<T, K> {
    T hookBeforeSaveToLocalDB(T data, K callContext, Map<String, Object> log);

    T hookBeforeSendRemote(T data, K callContext, Map<String, Object> log);

    T hookBeforeUpdateRemoteData(T data, K callContext, Map<String, Object> log);
}
