/*
 * Stand-in for the message SDK's ContentNodeBuilder (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree.tree.impl;

public class ContentNodeBuilder {
}
