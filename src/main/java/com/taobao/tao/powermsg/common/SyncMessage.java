/*
 * Wraps a map of names to long timestamps and serializes it into the inherited data through the
 * SubscribeData protobuf type, under message type 102.
 */
package com.taobao.tao.powermsg.common;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1;

import java.util.Map;

public class SyncMessage extends PowerMessage {
    // These shadow the base fields; encoding and decoding use the inherited ones.
    protected int type;
    protected byte[] data;
    public Map<String, Long> timestamps;

    public SyncMessage() {
        super.type = MsgConstants.MessageType.TYPE_SUBSCRIBE;
    }

    @Override
    public void encode() {
        super.type = MsgConstants.MessageType.TYPE_SUBSCRIBE;
        SysBizV1.SubscribeData subscribeData = new SysBizV1.SubscribeData();
        // The map reference is passed with no null check, unlike TextMessage.params.
        subscribeData.timestamps = this.timestamps;
        super.data = SysBizV1.SubscribeData.toByteArray(subscribeData);
    }

    @Override
    public void decode() {
        try {
            SysBizV1.SubscribeData subscribeData = SysBizV1.SubscribeData.parseFrom(super.data);
            this.timestamps = subscribeData.timestamps;
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
        }
    }
}
