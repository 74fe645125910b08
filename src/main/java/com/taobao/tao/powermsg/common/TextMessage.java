/*
 * Carries a text string and optional string params, serialized into the inherited data as TextData
 * under message type 101.
 */
package com.taobao.tao.powermsg.common;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1;

import java.util.Map;

public class TextMessage extends PowerMessage {

    // These shadow the base fields; encoding and decoding use the inherited ones.
    protected int type;
    protected byte[] data;

    public String text;
    public Map<String, String> params;

    public TextMessage() {
        super.type = MsgConstants.MessageType.TYPE_TEXT;
    }

    @Override
    public void encode() {
        super.type = MsgConstants.MessageType.TYPE_TEXT;
        SysBizV1.TextData textData = new SysBizV1.TextData();
        textData.message = this.text;
        // A null params is skipped, so TextData keeps whatever its constructor gave that field.
        if(this.params != null){
            textData.params = this.params;
        }
        super.data = SysBizV1.TextData.toByteArray(textData);
    }

    @Override
    public void decode() {
        try {
            SysBizV1.TextData textData = SysBizV1.TextData.parseFrom(super.data);
            this.text = textData.message;
            this.params = textData.params;
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
        }
    }
}
