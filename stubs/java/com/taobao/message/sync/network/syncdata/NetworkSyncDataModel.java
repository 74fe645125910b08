/*
 * Stand-in for the message SDK's NetworkSyncDataModel (not served by any registry): TODO.
 */
package com.taobao.message.sync.network.syncdata;

public class NetworkSyncDataModel {
}
