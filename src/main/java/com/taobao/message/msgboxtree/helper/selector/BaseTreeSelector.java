/*
 * Base for selectors that expand each input node into related nodes. `select` calls `queryTree`
 * with each node's code in input order and concatenates the returned lists, keeping duplicates. A
 * null input list yields an empty list.
 */
package com.taobao.message.msgboxtree.helper.selector;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.helper.Selector;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.Tree;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTreeSelector implements Selector{
    @Override
    public List<Node> select(Tree tree,List<Node> list, CallContext callContext) {
        List<Node> result = new ArrayList<>();
        if (list != null) {
            for (Node node : list){
                List<Node> linkNodes = queryTree(tree,node.getNodeCode(), callContext);
                // Null from `queryTree` means the node adds nothing, so it is skipped rather than
                // failing.
                if (linkNodes != null) {
                    result.addAll(linkNodes);
                }
            }
        }
        return result;
    }
    /**
     * Subclasses turn one node code into its related nodes and may return null when there are
     * none.
     */
    protected abstract List<Node> queryTree(Tree tree,Code nodeCode, CallContext callContext);
}
