/*
 * Generic sync envelope that pairs a typed body (any subclass of BaseSyncMsgBody) with three
 * integer headers: a version, a serialization-algorithm id and a body-type id. It is a plain
 * mutable holder with a no-argument constructor and setters, so it can be filled field by field or
 * all at once through the full constructor.
 */
package com.taobao.message.sync.sdk.model;

import com.taobao.message.sync.sdk.model.body.BaseSyncMsgBody;

/**
 * 同步序列化通用模型
 */
public class BaseSyncModel<T extends BaseSyncMsgBody> {

    /**
     * 版本号
     */
    private int version;

    /**
     * 序列化算法标识
     */
    private int serializeType;

    /**
     * 同步消息body类型
     */
    private int syncMsgType;

    /**
     * 同步消息内容
     */
    private T syncBody;

    public BaseSyncModel() {
    }

    /**
     * Stores every argument exactly as given, with no validation, so syncBody may be null here.
     */
    public BaseSyncModel(int version, int serializeType, int syncMsgType, T syncBody) {
        this.version = version;
        this.serializeType = serializeType;
        this.syncMsgType = syncMsgType;
        this.syncBody = syncBody;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getSerializeType() {
        return serializeType;
    }

    public void setSerializeType(int serializeType) {
        this.serializeType = serializeType;
    }

    public int getSyncMsgType() {
        return syncMsgType;
    }

    public void setSyncMsgType(int syncMsgType) {
        this.syncMsgType = syncMsgType;
    }

    public T getSyncBody() {
        return syncBody;
    }

    public void setSyncBody(T syncBody) {
        this.syncBody = syncBody;
    }

    @Override
    public String toString() {
        // Embeds the body's own toString output; the receiver logs a whole model through this
        // method.
        return "BaseSyncModel{" +
                "version=" + version +
                ", serializeType=" + serializeType +
                ", syncMsgType=" + syncMsgType +
                ", syncBody=" + syncBody +
                '}';
    }
}
