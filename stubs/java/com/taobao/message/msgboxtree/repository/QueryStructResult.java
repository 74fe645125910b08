/*
 * Stand-in for the message SDK's QueryStructResult (no registry serves it): a tree version with
 * its nodes.
 */
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.msgboxtree.tree.Node;

import java.util.List;

public class QueryStructResult {
    private String treeVersion;
    private List<? extends Node> nodeList;

    public QueryStructResult() {
    }

    public QueryStructResult(String treeVersion, List<? extends Node> nodeList) {
        this.treeVersion = treeVersion;
        this.nodeList = nodeList;
    }

    public String getTreeVersion() { return treeVersion; }
    public void setTreeVersion(String treeVersion) { this.treeVersion = treeVersion; }
    public void setNodeList(List<? extends Node> nodeList) { this.nodeList = nodeList; }
}
