/*
 * Stand-in for the message SDK's UpdateReceiveMessageReadStatusBody (not served by any registry): TODO.
 */
package com.taobao.message.ripple.protocol.body;

public class UpdateReceiveMessageReadStatusBody {
}
