/*
 * Stand-in for the message SDK's NodeConstant (no registry serves it): fixed node codes of the message-box tree.
 */
package com.taobao.message.msgboxtree.tree;

import com.taobao.message.common.code.Code;

public class NodeConstant {
    public static final Code ROOT_NODE_CODE = new Code("0");
}
