/*
 * Stand-in for the live channel's SysBizV1 protocol messages (the maker's PowerMsg SDK, no registry
 * serves it): the text, subscribe and stats payloads as protobuf-nano messages (field numbers as
 * declared below), encoded with the served protobuf-javanano runtime; the topic stats and users
 * that topic requests answer with.
 */
package com.taobao.tao.powermsg.common.protocol.sysData.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

/**
 * Three protobuf-nano messages that write only fields holding a non-default value and count sizes
 * the same way in computeSerializedSize. On reading they fill fields by wire tag (field number
 * times eight plus wire type, so 10 is field 1 length-delimited and 8 is field 1 varint), skip
 * unknown tags and stop at tag 0. Map fields are read one entry at a time and merged into the
 * existing map. TopicStat and TopicUser are plain holders with no wire code.
 */
public interface SysBizV1 {

    final class TextData extends MessageNano {
        public String message = "";
        public Map<String, String> params;

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            if (message != null && !message.isEmpty()) {
                out.writeString(1, message);
            }
            if (params != null) {
                InternalNano.serializeMapField(out, params, 2, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
            }
            super.writeTo(out);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (message != null && !message.isEmpty()) {
                size += CodedOutputByteBufferNano.computeStringSize(1, message);
            }
            if (params != null) {
                size += InternalNano.computeMapFieldSize(params, 2, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
            }
            return size;
        }

        @Override
        public TextData mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return this;
                } else if (tag == 10) {
                    message = in.readString();
                } else if (tag == 18) {
                    params = InternalNano.mergeMapEntry(in, params, MapFactories.getMapFactory(),
                            InternalNano.TYPE_STRING, InternalNano.TYPE_STRING, null, 10, 18);
                } else if (!WireFormatNano.parseUnknownField(in, tag)) {
                    return this;
                }
            }
        }

        public static TextData parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new TextData(), data);
        }
    }

    final class SubscribeData extends MessageNano {
        public Map<String, Long> timestamps;

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            if (timestamps != null) {
                InternalNano.serializeMapField(out, timestamps, 1, InternalNano.TYPE_STRING, InternalNano.TYPE_INT64);
            }
            super.writeTo(out);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (timestamps != null) {
                size += InternalNano.computeMapFieldSize(timestamps, 1, InternalNano.TYPE_STRING, InternalNano.TYPE_INT64);
            }
            return size;
        }

        @Override
        public SubscribeData mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return this;
                } else if (tag == 10) {
                    timestamps = InternalNano.mergeMapEntry(in, timestamps, MapFactories.getMapFactory(),
                            InternalNano.TYPE_STRING, InternalNano.TYPE_INT64, null, 10, 16);
                } else if (!WireFormatNano.parseUnknownField(in, tag)) {
                    return this;
                }
            }
        }

        public static SubscribeData parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new SubscribeData(), data);
        }
    }

    final class StatsData extends MessageNano {
        public int totalCount;
        public int onlineCount;
        public Map<String, String> extras;
        public long serverTime;

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            if (totalCount != 0) {
                out.writeInt32(1, totalCount);
            }
            if (onlineCount != 0) {
                out.writeInt32(2, onlineCount);
            }
            if (extras != null) {
                InternalNano.serializeMapField(out, extras, 3, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
            }
            if (serverTime != 0) {
                out.writeInt64(4, serverTime);
            }
            super.writeTo(out);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (totalCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, totalCount);
            }
            if (onlineCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, onlineCount);
            }
            if (extras != null) {
                size += InternalNano.computeMapFieldSize(extras, 3, InternalNano.TYPE_STRING, InternalNano.TYPE_STRING);
            }
            if (serverTime != 0) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, serverTime);
            }
            return size;
        }

        @Override
        public StatsData mergeFrom(CodedInputByteBufferNano in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return this;
                } else if (tag == 8) {
                    totalCount = in.readInt32();
                } else if (tag == 16) {
                    onlineCount = in.readInt32();
                } else if (tag == 26) {
                    extras = InternalNano.mergeMapEntry(in, extras, MapFactories.getMapFactory(),
                            InternalNano.TYPE_STRING, InternalNano.TYPE_STRING, null, 10, 18);
                } else if (tag == 32) {
                    serverTime = in.readInt64();
                } else if (!WireFormatNano.parseUnknownField(in, tag)) {
                    return this;
                }
            }
        }

        public static StatsData parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new StatsData(), data);
        }
    }

    /** Room counts a topic request (type 402) answers with. */
    final class TopicStat {
        public long userCount;
        public long onlineCount;
        public long likeCount;
    }

    /** One page of a topic's users, as a users request (type 403) answers. */
    final class TopicUser {
        public User[] users = new User[0];

        public static final class User {
            public String userId = "";
        }
    }
}
