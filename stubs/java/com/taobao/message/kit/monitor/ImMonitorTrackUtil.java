/*
 * Stand-in for the message SDK's ImMonitorTrackUtil (not served by any registry): TODO.
 */
package com.taobao.message.kit.monitor;

public class ImMonitorTrackUtil {
}
