/*
 * Stand-in for the message SDK's SyncSessionDataSource (not served by any registry): TODO.
 */
package com.taobao.message.ripple.datasource;

public class SyncSessionDataSource {
}
