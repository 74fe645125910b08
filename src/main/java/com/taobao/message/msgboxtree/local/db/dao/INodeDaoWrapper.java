/*
 * Declares the node storage operations: single and batch insert, batch replace and a filtered
 * query with a limit. Unlike the folder wrapper, it offers no update of existing rows.
 */
package com.taobao.message.msgboxtree.local.db.dao;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.tree.NodeModel;

import java.util.List;

/**
 * Reads and writes one identity's stored tree nodes.
 */
public interface INodeDaoWrapper {
    boolean add(NodeModel nodeModel, CallContext callContext);

    boolean addBatch(List<NodeModel> nodeModelList, CallContext callContext);

    boolean replaceBatch(List<NodeModel> nodeModelList, CallContext callContext);

    List<NodeModel> query(NodeModel nodeModel, int limit, List<String> store, CallContext callContext);
}
