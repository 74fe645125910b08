package com.taobao.message.msgboxtree.helper.selector;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.Tree;

import java.util.List;

/**
 * Replaces each node code with the tree's list of nodes on the path toward the root, as returned
 * for that code.
 */
public class RootPathSelector extends BaseTreeSelector {
    @Override
    protected List<Node> queryTree(Tree tree, Code nodeCode, CallContext callContext) {
        return tree.listRootPathNode(nodeCode);
    }
}
