/*
 * Stand-in for the message SDK's Tree (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree.tree;

public class Tree {
}
