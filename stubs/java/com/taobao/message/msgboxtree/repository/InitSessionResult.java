/*
 * Stand-in for the message SDK's InitSessionResult (no registry serves it): the outcome of a
 * session-list initialisation: the sync items to follow, whether more remains and the start time
 * of the next page.
 */
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.msgboxtree.remote.SyncItem;

import java.util.List;

public class InitSessionResult {
    private List<SyncItem> syncData;
    private boolean hasMore;
    private long nextStartTime;

    public List<SyncItem> getSyncData() { return syncData; }
    public void setSyncData(List<SyncItem> syncData) { this.syncData = syncData; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    public void setNextStartTime(long nextStartTime) { this.nextStartTime = nextStartTime; }
}
