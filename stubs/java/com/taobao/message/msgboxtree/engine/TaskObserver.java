/*
 * Stand-in for the message SDK's TaskObserver (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree.engine;

public class TaskObserver<T> {
}
