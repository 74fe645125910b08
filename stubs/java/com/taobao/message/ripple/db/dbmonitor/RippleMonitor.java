/*
 * Stand-in for the message SDK's RippleMonitor (not served by any registry): TODO.
 */
package com.taobao.message.ripple.db.dbmonitor;

public class RippleMonitor {
}
