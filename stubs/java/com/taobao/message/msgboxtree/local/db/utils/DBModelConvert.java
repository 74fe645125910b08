/*
 * Stand-in for the message SDK's DBModelConvert (no registry serves it): turns tree nodes into rows
 * of the node table and back (node id, parent id, version, type, data id; the sort key is kept as
 * the modify time). Rows read back are configured nodes without entity data.
 */
package com.taobao.message.msgboxtree.local.db.utils;

import com.taobao.message.common.code.Code;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.NodeImpl;
import com.taobao.message.orm_common.model.tree.NodeModel;

import java.util.ArrayList;
import java.util.List;

public class DBModelConvert {
    public static List<NodeModel> listParseNodeDoToNodeModel(List<Node> nodes) {
        List<NodeModel> list = new ArrayList<>();
        for (Node node : nodes) {
            NodeModel model = new NodeModel();
            model.setNodeId(node.getNodeCode().getId());
            model.setType(node.getType());
            model.setDataId(node.getDataCode() == null ? null : node.getDataCode().getId());
            if (node instanceof NodeImpl) {
                NodeImpl impl = (NodeImpl) node;
                model.setParentId(impl.getParentCode() == null ? null : impl.getParentCode().getId());
                model.setVersion(impl.getVersion());
                model.setModifyTime(impl.getSortKey());
            }
            list.add(model);
        }
        return list;
    }

    public static List<Node> listParseNodeModelToNodeDo(List<NodeModel> models) {
        List<Node> list = new ArrayList<>();
        if (models != null) {
            for (NodeModel m : models) {
                list.add(new NodeImpl(m.getVersion(), m.getType(), new Code(m.getNodeId()),
                        m.getParentId() == null ? null : new Code(m.getParentId()), m.getModifyTime(), null,
                        m.getDataId() == null ? null : new Code(m.getDataId()), 1));
            }
        }
        return list;
    }
}
