/*
 * Stand-in for the message SDK's BizModel (no registry serves it): one synced business item handed to the task factories.
 */
package com.taobao.message.sync.executor;

public class BizModel {
    private final long syncId;
    private final int serializeType;
    private final String bizData;
    private boolean firstSync;
    private boolean hasMore;

    public BizModel(long syncId, int serializeType, String bizData) {
        this.syncId = syncId;
        this.serializeType = serializeType;
        this.bizData = bizData;
    }

    public long getSyncId() { return syncId; }
    public int getSerializeType() { return serializeType; }
    public String getBizData() { return bizData; }
    public boolean isFirstSync() { return firstSync; }
    public void setFirstSync(boolean firstSync) { this.firstSync = firstSync; }
    public boolean isHasMore() { return hasMore; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
}
