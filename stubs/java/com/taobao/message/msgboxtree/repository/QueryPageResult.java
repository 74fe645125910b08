/*
 * Stand-in for the message SDK's QueryPageResult (no registry serves it): one page of a node's
 * content: the page nodes, the node itself, unconfigured nodes, the nodes as the server sent them
 * and the sort key to continue from.
 */
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.NodeImpl;

import java.util.List;

public class QueryPageResult {
    private String treeVersion;
    private Node currentNode;
    private List<? extends Node> pageNodeList;
    private List<? extends Node> unconfiguredNodeList;
    private List<NodeImpl> originRemoteNodeList;
    private long endCursorTime;

    public void setTreeVersion(String treeVersion) { this.treeVersion = treeVersion; }
    public void setCurrentNode(Node currentNode) { this.currentNode = currentNode; }
    public List<? extends Node> getPageNodeList() { return pageNodeList; }
    public void setPageNodeList(List<? extends Node> pageNodeList) { this.pageNodeList = pageNodeList; }
    public void setUnconfiguredNodeList(List<? extends Node> unconfiguredNodeList) { this.unconfiguredNodeList = unconfiguredNodeList; }
    public List<NodeImpl> getOriginRemoteNodeList() { return originRemoteNodeList; }
    public void setOriginRemoteNodeList(List<NodeImpl> originRemoteNodeList) { this.originRemoteNodeList = originRemoteNodeList; }
    public long getEndCursorTime() { return endCursorTime; }
    public void setEndCursorTime(long endCursorTime) { this.endCursorTime = endCursorTime; }
}
