/*
 * Stand-in for the message SDK's SyncItem (no registry serves it): one sync queue the server names at data init (namespace, data type, last sync id).
 */
package com.taobao.message.msgboxtree.remote;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SyncItem {
    private int syncNamespace;
    private String syncDataType;
    private long syncId;

    public int getSyncNamespace() { return syncNamespace; }
    public void setSyncNamespace(int v) { syncNamespace = v; }
    public String getSyncDataType() { return syncDataType; }
    public void setSyncDataType(String v) { syncDataType = v; }
    public long getSyncId() { return syncId; }
    public void setSyncId(long v) { syncId = v; }

    /** The sync items of a reply's data: syncItems [{syncNamespace, syncDataType, syncId}]. */
    public static List<SyncItem> list(JSONObject data) {
        List<SyncItem> items = new ArrayList<>();
        JSONArray array = data.getJSONArray("syncItems");
        for (int i = 0; array != null && i < array.size(); i++) {
            JSONObject o = array.getJSONObject(i);
            SyncItem item = new SyncItem();
            item.setSyncNamespace(o.getIntValue("syncNamespace"));
            item.setSyncDataType(o.getString("syncDataType"));
            item.setSyncId(o.getLongValue("syncId"));
            items.add(item);
        }
        return items;
    }
}
