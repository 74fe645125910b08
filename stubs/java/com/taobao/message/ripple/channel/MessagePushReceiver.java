/*
 * Stand-in for the message SDK's MessagePushReceiver (not served by any registry): TODO.
 */
package com.taobao.message.ripple.channel;

public class MessagePushReceiver {
}
