/*
 * Stand-in for the message SDK's MessageCodeConverter (not served by any registry): TODO.
 */
package com.taobao.message.common.code;

public class MessageCodeConverter {
}
