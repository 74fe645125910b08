/*
 * Carries online and total counts, an extras map and a server time, and converts them to and from
 * the inherited data bytes through the StatsData protobuf type. encode fills data from the public
 * fields and decode does the reverse, so data must be set before decode is called.
 */
package com.taobao.tao.powermsg.common;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1;

import java.util.Map;

public class OnlineCountMessage extends PowerMessage {
    // These shadow the base fields; encoding and decoding use the inherited ones.
    protected int type;
    protected byte[] data;

    public int totalCount;
    public int onlineCount;
    public Map<String, String> extras;
    public long serverTime;

    public OnlineCountMessage() {
        super.type = MsgConstants.MessageType.TYPE_ONLINE_COUNT;
    }

    @Override
    public void encode() {
        // Set here as well as in the constructor, so a type changed after construction still
        // encodes as 103.
        super.type = MsgConstants.MessageType.TYPE_ONLINE_COUNT;
        SysBizV1.StatsData textData = new SysBizV1.StatsData();
        textData.totalCount = this.totalCount;
        textData.onlineCount = this.onlineCount;
        textData.extras = this.extras;
        textData.serverTime = this.serverTime;
        super.data = SysBizV1.StatsData.toByteArray(textData);
    }

    @Override
    public void decode() {
        try {
            SysBizV1.StatsData payload = SysBizV1.StatsData.parseFrom(super.data);
            this.totalCount = payload.totalCount;
            this.onlineCount = payload.onlineCount;
            this.extras = payload.extras;
            this.serverTime = payload.serverTime;
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
        }
    }
}
