/*
 * Stand-in for the message SDK's Task (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree.engine;

public class Task {
}
