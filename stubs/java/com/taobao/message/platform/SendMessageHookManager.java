/*
 * Stand-in for the message SDK's SendMessageHookManager (not served by any registry): TODO.
 */
package com.taobao.message.platform;

public class SendMessageHookManager {
}
