/*
 * Stand-in for the message SDK's InitResult (no registry serves it): the outcome of a node
 * initialisation: the sync items to follow, whether more remains and the sort key reached.
 */
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.msgboxtree.remote.SyncItem;

import java.util.List;

public class InitResult {
    private List<SyncItem> syncData;
    private boolean hasMore;
    private long endCursorTime;

    public void setSyncData(List<SyncItem> syncData) { this.syncData = syncData; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    public void setEndCursorTime(long endCursorTime) { this.endCursorTime = endCursorTime; }
}
