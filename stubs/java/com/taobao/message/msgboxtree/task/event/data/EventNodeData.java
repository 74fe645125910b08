/*
 * Stand-in for the message SDK's EventNodeData (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree.task.event.data;

public class EventNodeData {
}
