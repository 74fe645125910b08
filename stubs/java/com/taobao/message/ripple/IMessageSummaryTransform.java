/*
 * Stand-in for the message SDK's IMessageSummaryTransform (not served by any registry): TODO.
 */
package com.taobao.message.ripple;

public interface IMessageSummaryTransform {
}
