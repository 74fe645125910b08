/*
 * Stand-in for the message SDK's MessageSummaryManager (not served by any registry): TODO.
 */
package com.taobao.message.platform;

public class MessageSummaryManager {
}
