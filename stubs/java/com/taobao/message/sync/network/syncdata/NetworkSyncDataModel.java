/*
 * Stand-in for the message SDK's NetworkSyncDataModel (no registry serves it): the sync reply: per data type the synced items, per data type the status (1 ok, 2 rebase), the identity and the newest sync id.
 */
package com.taobao.message.sync.network.syncdata;

import com.taobao.message.sync.sdk.model.DataSyncModel;

import java.util.List;
import java.util.Map;

public class NetworkSyncDataModel {
    private Map<String, List<DataSyncModel>> syncDataValuesMap;
    private Map<String, Long> syncDataStatusMap;
    private Long lastSyncId;
    private int namespace;
    private int accountType;
    private String accountId;

    public Map<String, List<DataSyncModel>> getSyncDataValuesMap() { return syncDataValuesMap; }
    public void setSyncDataValuesMap(Map<String, List<DataSyncModel>> v) { syncDataValuesMap = v; }
    public Map<String, Long> getSyncDataStatusMap() { return syncDataStatusMap; }
    public void setSyncDataStatusMap(Map<String, Long> v) { syncDataStatusMap = v; }
    public Long getLastSyncId() { return lastSyncId; }
    public void setLastSyncId(Long v) { lastSyncId = v; }
    public int getNamespace() { return namespace; }
    public void setNamespace(int v) { namespace = v; }
    public int getAccountType() { return accountType; }
    public void setAccountType(int v) { accountType = v; }
    public String getAccountId() { return accountId; }
    public void setAccountId(String v) { accountId = v; }
}
