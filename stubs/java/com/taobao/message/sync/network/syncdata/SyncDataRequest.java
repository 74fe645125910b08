/*
 * Stand-in for the message SDK's SyncDataRequest (not served by any registry): TODO.
 */
package com.taobao.message.sync.network.syncdata;

public class SyncDataRequest {
}
