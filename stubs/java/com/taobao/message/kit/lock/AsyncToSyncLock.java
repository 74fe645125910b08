/*
 * Stand-in for the message SDK's AsyncToSyncLock (not served by any registry): TODO.
 */
package com.taobao.message.kit.lock;

public class AsyncToSyncLock {
}
