/*
 * Stand-in for the message SDK's Tree (no registry serves it): the message-box tree the node selectors walk: a node by code, link nodes and the path to the root.
 */
package com.taobao.message.msgboxtree.tree;

import com.taobao.message.common.code.Code;

import java.util.List;

public interface Tree {
    Node getNode(Code nodeCode);

    List<Node> listLinkNode(Code nodeCode);

    List<Node> listLinkNode(int type, Code dataCode);

    List<Node> listRootPathNode(Code nodeCode);
}
