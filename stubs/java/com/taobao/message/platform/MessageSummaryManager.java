/*
 * Stand-in for the message SDK's MessageSummaryManager (no registry serves it): the summary transforms by message type; a message without a summary gets one from the transform of its type.
 */
package com.taobao.message.platform;

import com.taobao.message.ripple.IMessageSummaryTransform;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageSummaryManager {
    private static final Map<Integer, IMessageSummaryTransform> TRANSFORMS = new ConcurrentHashMap<>();

    public static void registerMessageSummaryTransform(int messageType, IMessageSummaryTransform transform) {
        TRANSFORMS.put(messageType, transform);
    }

    public static String getSummary(int messageType, Object message, Object callContext) {
        IMessageSummaryTransform t = TRANSFORMS.get(messageType);
        if (t == null) {
            t = TRANSFORMS.get(1);
        }
        return t == null ? null : t.getSummary(message, callContext);
    }
}
