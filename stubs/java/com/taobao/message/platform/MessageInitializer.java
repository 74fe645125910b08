/*
 * Stand-in for the message SDK's MessageInitializer (not served by any registry): TODO.
 */
package com.taobao.message.platform;

public class MessageInitializer {
}
