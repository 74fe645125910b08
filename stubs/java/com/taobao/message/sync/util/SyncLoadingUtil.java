/*
 * Stand-in for the message SDK's SyncLoadingUtil (not served by any registry): TODO.
 */
package com.taobao.message.sync.util;

public class SyncLoadingUtil {
}
