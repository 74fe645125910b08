/*
 * Body for a data-sync message, holding the name of the data type being synced, the sync position
 * reached (syncId) and the id of the serializer used for the synced entities. The namespace and
 * account identity are held by BaseSyncMsgBody.
 */
package com.taobao.message.sync.sdk.model.body;

/**
 * 数据同步
 */
public class DataSyncMsgBody extends BaseSyncMsgBody {
    /**
     * 同步消息类型
     */
    private String syncDataType;
    /**
     * 同步位点
     */
    private long syncId;

    /**
     * 同步数据实体序列化方法
     */
    private int dataSerializeType;

    /**
     * Leaves syncDataType null and both syncId and dataSerializeType at 0.
     */
    public DataSyncMsgBody(){

    }

    /**
     * The base constructor takes namespace, accountId, accountType in that order, which differs
     * from the namespace, accountType, accountId order that SyncWorkerFactory uses.
     */
    public DataSyncMsgBody(int namespace, String accountId, int accountType, String syncDataType, long syncId, int dataSerializeType) {
        super(namespace, accountId, accountType);
        this.syncDataType = syncDataType;
        this.syncId = syncId;
        this.dataSerializeType = dataSerializeType;
    }

    public String getSyncDataType() {
        return syncDataType;
    }

    public void setSyncDataType(String syncDataType) {
        this.syncDataType = syncDataType;
    }

    public long getSyncId() {
        return syncId;
    }

    public void setSyncId(long syncId) {
        this.syncId = syncId;
    }

    public int getDataSerializeType() {
        return dataSerializeType;
    }

    public void setDataSerializeType(int dataSerializeType) {
        this.dataSerializeType = dataSerializeType;
    }
}
