/*
 * Stand-in for the message SDK's SessionListData (no registry serves it): the reply of the
 * querySessionList API: sessionViewDTOList, nextFromSessionList, hasMore, nextStartTime and the
 * sync items to follow (syncItems).
 */
package com.taobao.message.msgboxtree.remote.mtop.querySessionList;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.msgboxtree.remote.SyncItem;

import java.util.ArrayList;
import java.util.List;

public class SessionListData {
    private final List<SessionDO> sessionViewDTOList = new ArrayList<>();
    private final String nextFromSessionList;
    private final boolean hasMore;
    private final long nextStartTime;
    private final List<SyncItem> syncDatas;

    public SessionListData(JSONObject data) {
        JSONArray array = data.getJSONArray("sessionViewDTOList");
        for (int i = 0; array != null && i < array.size(); i++) {
            sessionViewDTOList.add(new SessionDO(array.getJSONObject(i)));
        }
        nextFromSessionList = data.getString("nextFromSessionList");
        hasMore = data.getBooleanValue("hasMore");
        nextStartTime = data.getLongValue("nextStartTime");
        syncDatas = SyncItem.list(data);
    }

    public List<SessionDO> getSessionViewDTOList() { return sessionViewDTOList; }
    public String getNextFromSessionList() { return nextFromSessionList; }
    public boolean isHasMore() { return hasMore; }
    public long getNextStartTime() { return nextStartTime; }
    public List<SyncItem> getSyncDatas() { return syncDatas; }
}
