/*
 * Stand-in for the message SDK's IMessageSummaryTransform (no registry serves it): turns a message into its one-line summary (conversation list, push text).
 */
package com.taobao.message.ripple;

public interface IMessageSummaryTransform {
    String getSummary(Object input, Object param);
}
