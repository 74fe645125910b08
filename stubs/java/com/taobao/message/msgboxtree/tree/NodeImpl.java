/*
 * Stand-in for the message SDK's NodeImpl (no registry serves it): a message-box tree node as the
 * server sends it: a content node of a tree version, with the code of its data and its config flag (above 0 when the
 * node is configured in the tree and stored in the node table).
 */
package com.taobao.message.msgboxtree.tree;

import com.taobao.message.common.code.Code;

public class NodeImpl extends ContentNode implements Node {
    private final String version;
    private final Code dataCode;
    private final int configNode;

    public NodeImpl(String version, int type, Code nodeCode, Code parentCode, long sortKey, Object entityData, Code dataCode, int configNode) {
        super(type, nodeCode, parentCode, sortKey, entityData);
        this.version = version;
        this.dataCode = dataCode;
        this.configNode = configNode;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public Code getDataCode() {
        return dataCode;
    }

    public int getConfigNode() {
        return configNode;
    }
}
