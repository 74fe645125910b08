/*
 * Stand-in for the message SDK's BaseSyncHandlerTask (not served by any registry): TODO.
 */
package com.taobao.message.platform.eventlistener;

public class BaseSyncHandlerTask<T> {
}
