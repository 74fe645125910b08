/*
 * Stand-in for the message SDK's SmartHeartRefreshSycnHandler (not served by any registry): TODO.
 */
package com.taobao.message.sync.smartheart;

public class SmartHeartRefreshSycnHandler {
}
