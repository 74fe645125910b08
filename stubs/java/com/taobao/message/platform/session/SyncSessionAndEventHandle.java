/*
 * Stand-in for the message SDK's SyncSessionAndEventHandle (not served by any registry): TODO.
 */
package com.taobao.message.platform.session;

public class SyncSessionAndEventHandle {
}
