/*
 * Expands a node into the link nodes that share its type and data code, rather than into links
 * keyed by the node's own code.
 */
package com.taobao.message.msgboxtree.helper.selector;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.Tree;

import java.util.List;

public class LinkNodeDataSelector extends BaseTreeSelector {
    @Override
    protected List<Node> queryTree(Tree tree, Code nodeCode, CallContext callContext) {
        Node root = tree.getNode(nodeCode);
        // An unknown code yields null, which the base class treats as contributing no nodes.
        if(root == null){
            return null;
        }
        return tree.listLinkNode(root.getType(), root.getDataCode());
    }
}
