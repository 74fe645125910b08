/*
 * Stand-in for the message SDK's NodeConstant (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree.tree;

public class NodeConstant {
}
