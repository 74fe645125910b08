/*
 * Stand-in for the message SDK's QueryNodeListData (no registry serves it): a node-list reply of
 * the tree APIs: tree version, page nodes, the queried node, unconfigured and virtual nodes, each
 * node as the server sent it (see NodeConverter).
 */
package com.taobao.message.msgboxtree.remote;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class QueryNodeListData {
    private String treeVersion;
    private List<JSONObject> nodeList;
    private JSONObject currentNodeInfo;
    private List<JSONObject> unconfiguredNodeList;
    private List<JSONObject> virtualNodeList;

    /** Reads the reply data: treeVersion, nodeList, currentNodeInfo, unconfiguredNodeList, virtualNodeList. */
    public QueryNodeListData(JSONObject data) {
        treeVersion = data.getString("treeVersion");
        nodeList = list(data, "nodeList");
        currentNodeInfo = data.getJSONObject("currentNodeInfo");
        unconfiguredNodeList = list(data, "unconfiguredNodeList");
        virtualNodeList = list(data, "virtualNodeList");
    }

    static List<JSONObject> list(JSONObject data, String key) {
        if (data.getJSONArray(key) == null) {
            return null;
        }
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < data.getJSONArray(key).size(); i++) {
            list.add(data.getJSONArray(key).getJSONObject(i));
        }
        return list;
    }

    public String getTreeVersion() { return treeVersion; }
    public List<JSONObject> getNodeList() { return nodeList; }
    public JSONObject getCurrentNodeInfo() { return currentNodeInfo; }
    public List<JSONObject> getUnconfiguredNodeList() { return unconfiguredNodeList; }
    public List<JSONObject> getVirtualNodeList() { return virtualNodeList; }
}
