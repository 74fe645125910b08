package com.taobao.message.sync.sdk.model;

import com.taobao.message.sync.sdk.model.body.DataSyncMsgBody;

/**
 * One synced data item: its sync body and its business data.
 */
public class DataSyncModel extends BaseSyncModel<DataSyncMsgBody> {
    private String bizData;

    public String getBizData() { return bizData; }
    public void setBizData(String bizData) { this.bizData = bizData; }
}
