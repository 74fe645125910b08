/*
 * Stand-in for the message SDK's QueryTreeInfoData (no registry serves it): the reply of the
 * tree's queryTreeInfo API: tree version and the configured nodes (treeVersion, nodeList).
 */
package com.taobao.message.msgboxtree.remote;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class QueryTreeInfoData {
    private final String treeVersion;
    private final List<JSONObject> nodeList;

    public QueryTreeInfoData(JSONObject data) {
        treeVersion = data.getString("treeVersion");
        nodeList = QueryNodeListData.list(data, "nodeList");
    }

    public String getTreeVersion() { return treeVersion; }
    public List<JSONObject> getNodeList() { return nodeList; }
}
