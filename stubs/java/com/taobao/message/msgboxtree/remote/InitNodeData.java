/*
 * Stand-in for the message SDK's InitNodeData (no registry serves it): the reply of the tree's
 * initNode API: a node-list page plus hasMore and the sync items to follow (syncItems).
 */
package com.taobao.message.msgboxtree.remote;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class InitNodeData extends QueryNodeListData {
    private final boolean hasMore;
    private final List<SyncItem> syncData;

    public InitNodeData(JSONObject data) {
        super(data);
        hasMore = data.getBooleanValue("hasMore");
        syncData = SyncItem.list(data);
    }

    public boolean isHasMore() { return hasMore; }
    public List<SyncItem> getSyncData() { return syncData; }
}
