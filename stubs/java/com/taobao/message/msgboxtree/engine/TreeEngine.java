/*
 * Stand-in for the message SDK's TreeEngine (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree.engine;

public class TreeEngine {
}
