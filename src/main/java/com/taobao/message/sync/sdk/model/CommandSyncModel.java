/*
 * Command envelope whose body is a CommandSyncMsgBody, with two extra fields. The source field is
 * set to passive for pushed commands and to active for locally triggered ones, and fromType
 * carries the caller's sync type.
 */
package com.taobao.message.sync.sdk.model;

import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;

public class CommandSyncModel extends BaseSyncModel<CommandSyncMsgBody> {

    /**
     * 同步数据来源，值见 SyncDataRequest.SOURCE_VALUE_xxx
     */
    private Integer source;

    /**
     * 接收指令方式
     */
    private int fromType = 0;

    public CommandSyncModel() {
    }

    /**
     * The receiver passes its syncType here as fromType, where a value of 1 marks a sync that is
     * exempt from the one-second throttle.
     */
    public CommandSyncModel(int version, int serializeType, int syncMsgType, CommandSyncMsgBody commandSyncMsgBody, Integer source, int fromType) {
        super(version, serializeType, syncMsgType, commandSyncMsgBody);
        this.source = source;
        this.fromType = fromType;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
