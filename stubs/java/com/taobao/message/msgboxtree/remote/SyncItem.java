/*
 * Stand-in for the message SDK's SyncItem (no registry serves it): one sync queue the server names at data init (namespace, data type, last sync id).
 */
package com.taobao.message.msgboxtree.remote;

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
}
