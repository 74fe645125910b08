package com.taobao.message.msgboxtree.helper;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.Tree;

import java.util.List;

/**
 * One step of a NodeSelector chain: turns a list of tree nodes into another.
 */
public interface Selector {
    List<Node> select(Tree tree, List<Node> list, CallContext callContext);
}
