/*
 * Stand-in for the message SDK's NodeCodeConverter (no registry serves it): the node id and data id inside a node code ("nodeId" or "nodeId:dataId").
 */
package com.taobao.message.common.code;

public class NodeCodeConverter {
    public static String getNodeId(Code code) {
        String id = code == null ? null : code.getId();
        return id == null || id.indexOf(':') < 0 ? id : id.substring(0, id.indexOf(':'));
    }

    public static String getDataId(Code code) {
        String id = code == null ? null : code.getId();
        return id == null || id.indexOf(':') < 0 ? id : id.substring(id.indexOf(':') + 1);
    }
}
