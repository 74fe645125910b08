/*
 * Stand-in for the message SDK's ContentNode (no registry serves it): a node of the message-box tree: a folder, session or message with its entity data and sort key.
 */
package com.taobao.message.msgboxtree.tree;

import com.taobao.message.common.code.Code;

public class ContentNode {
    public static final int TYPE_FOLDER = 0;
    public static final int TYPE_SESSION = 1;
    public static final int TYPE_MESSAGE = 2;

    private final int type;
    private final Code nodeCode;
    private final Code parentCode;
    private final long sortKey;
    private Object entityData;

    public ContentNode(int type, Code nodeCode, Code parentCode, long sortKey, Object entityData) {
        this.type = type;
        this.nodeCode = nodeCode;
        this.parentCode = parentCode;
        this.sortKey = sortKey;
        this.entityData = entityData;
    }

    public int getType() { return type; }
    public Code getNodeCode() { return nodeCode; }
    public Code getParentCode() { return parentCode; }
    public long getSortKey() { return sortKey; }
    public Object getEntityData() { return entityData; }
    public void setEntityData(Object entityData) { this.entityData = entityData; }
    public boolean isFolderNode() { return type == TYPE_FOLDER; }
    public boolean isSessionNode() { return type == TYPE_SESSION; }
    public boolean isMessageNode() { return type == TYPE_MESSAGE; }
}
