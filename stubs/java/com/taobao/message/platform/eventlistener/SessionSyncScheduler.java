/*
 * Stand-in for the message SDK's SessionSyncScheduler (not served by any registry): TODO.
 */
package com.taobao.message.platform.eventlistener;

public class SessionSyncScheduler {
}
