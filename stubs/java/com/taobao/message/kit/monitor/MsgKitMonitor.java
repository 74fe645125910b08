/*
 * Stand-in for the message SDK's MsgKitMonitor (not served by any registry): TODO.
 */
package com.taobao.message.kit.monitor;

public class MsgKitMonitor {
}
