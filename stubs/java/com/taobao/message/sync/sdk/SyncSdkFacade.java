/*
 * Stand-in for the message SDK's SyncSdkFacade (not served by any registry): TODO.
 */
package com.taobao.message.sync.sdk;

public class SyncSdkFacade {
}
