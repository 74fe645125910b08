/*
 * Stand-in for the message SDK's Node (no registry serves it): a node of the message-box tree, by its node code, type, data code and entity data.
 */
package com.taobao.message.msgboxtree.tree;

import com.taobao.message.common.code.Code;

public interface Node {
    Code getNodeCode();

    int getType();

    Code getDataCode();

    Object getEntityData();
}
