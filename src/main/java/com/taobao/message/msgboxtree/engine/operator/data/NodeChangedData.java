/*
 * Carries one content node, its change record and a flag saying whether the change should be
 * reported. Fields are plain mutable properties set and read through accessors; nothing is checked
 * or copied.
 */
package com.taobao.message.msgboxtree.engine.operator.data;

import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

public class NodeChangedData {
    private ContentNode contentNode;
    private ChangedRecoder changedRecoder;
    /**
     * Starts false until set, so a freshly built instance is not flagged for reporting.
     */
    private boolean needReport;
    public ContentNode getContentNode() {
        return contentNode;
    }

    public void setContentNode(ContentNode contentNode) {
        this.contentNode = contentNode;
    }

    public ChangedRecoder getChangedRecoder() {
        return changedRecoder;
    }

    public void setChangedRecoder(ChangedRecoder changedRecoder) {
        this.changedRecoder = changedRecoder;
    }

    public boolean isNeedReport() {
        return needReport;
    }

    public void setNeedReport(boolean needReport) {
        this.needReport = needReport;
    }
}
