/*
 * Stand-in for the message SDK's ContentNode (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree.tree;

public class ContentNode {
}
