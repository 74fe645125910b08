/*
 * Stand-in for the message SDK's SyncDataSource (not served by any registry): TODO.
 */
package com.taobao.message.sync.datasource;

public class SyncDataSource {
}
