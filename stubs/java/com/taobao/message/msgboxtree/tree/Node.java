/*
 * Stand-in for the message SDK's Node (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree.tree;

public class Node {
}
