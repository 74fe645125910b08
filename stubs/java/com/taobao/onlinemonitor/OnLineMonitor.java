/*
 * Stand-in for the message SDK's OnLineMonitor (not served by any registry): TODO.
 */
package com.taobao.onlinemonitor;

public class OnLineMonitor {
}
