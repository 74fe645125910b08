/*
 * Stand-in for the message SDK's MessageSyncScheduler (not served by any registry): TODO.
 */
package com.taobao.message.platform.eventlistener;

public class MessageSyncScheduler {
}
