/*
 * Stand-in for the message SDK's MsgTreeMonitor (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree;

public class MsgTreeMonitor {
}
