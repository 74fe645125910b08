/*
 * Stand-in for the message SDK's NodeConverter (no registry serves it): makes tree nodes of the
 * nodes a tree API sends: {nodeId, parentId, type (0 folder, 1 session, 2 message), dataId,
 * sortKey, configNode, entity}; the entity is read as ProtocolParser reads a session or message,
 * a folder is known by its dataId.
 */
package com.taobao.message.msgboxtree.remote;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.code.Code;
import com.taobao.message.kit.procotol.ProtocolParser;
import com.taobao.message.msgboxtree.model.Folder;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.NodeImpl;

import java.util.ArrayList;
import java.util.List;

public class NodeConverter {
    public static List<NodeImpl> convert(String version, List<JSONObject> nodes) {
        List<NodeImpl> list = new ArrayList<>();
        for (JSONObject o : nodes) {
            list.add(convert(version, o));
        }
        return list;
    }

    public static NodeImpl convert(String version, JSONObject o) {
        int type = o.getIntValue("type");
        String dataId = o.getString("dataId");
        JSONObject entity = o.getJSONObject("entity");
        Object data = null;
        if (type == ContentNode.TYPE_FOLDER) {
            data = new Folder(dataId);
        } else if (type == ContentNode.TYPE_SESSION && entity != null) {
            data = ProtocolParser.session(entity);
        } else if (type == ContentNode.TYPE_MESSAGE && entity != null) {
            data = ProtocolParser.message(entity);
        }
        String parentId = o.getString("parentId");
        return new NodeImpl(version, type, new Code(o.getString("nodeId")), parentId == null ? null : new Code(parentId),
                o.getLongValue("sortKey"), data, dataId == null ? null : new Code(dataId), o.getIntValue("configNode"));
    }
}
