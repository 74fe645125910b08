/*
 * Stand-in for the message SDK's ISendMessageHook (not served by any registry): TODO.
 */
package com.taobao.message.ripple.datasource.impl.sendmessage;

public interface ISendMessageHook<T, K> {
}
