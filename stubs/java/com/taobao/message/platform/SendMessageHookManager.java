/*
 * Stand-in for the message SDK's SendMessageHookManager (no registry serves it): the send hooks by message type, shared by every manager instance.
 */
package com.taobao.message.platform;

import com.taobao.message.ripple.datasource.impl.sendmessage.ISendMessageHook;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SendMessageHookManager {
    private static final Map<Integer, ISendMessageHook> HOOKS = new ConcurrentHashMap<>();

    public void registerMessageHook(int messageType, ISendMessageHook hook) {
        HOOKS.put(messageType, hook);
    }

    public static ISendMessageHook getMessageHook(int messageType) {
        return HOOKS.get(messageType);
    }
}
