/*
 * Defines a protobuf-nano push header message with twelve scalar, string and nested fields, plus a
 * small nested config message that carries two integer versions. Each message writes only the
 * fields that differ from their cleared defaults (empty string, zero, null config).
 * computeSerializedSize counts exactly the same fields, so the length it reports matches what
 * writeTo emits. mergeFrom reads tags until the end of input, assigning each known field and
 * skipping unknown ones. parseFrom is therefore a fresh clear() followed by mergeFrom. String
 * fields must stay non-null, because serialization calls equals on them.
 */
package com.taobao.powermsg.common.protocol.header.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Has no members of its own; it only groups the message classes under one name.
 */
public interface HeaderV1 {
    final class PushHeader extends MessageNano {
        /**
         * Shared zero-length array, built lazily by emptyArray().
         */
        private static volatile PushHeader[] _emptyArray;
        public String appVersion;
        /**
         * Nested message at field 11. Null means absent and is left out on the wire; parsing
         * creates it only when field 11 appears.
         */
        public HeaderConfig config;
        public int extraFlags;
        public String messageId;
        public int priority;
        public int routeType;
        public String sdkVersion;
        public int statusCode;
        public int subType;
        public String topic;
        public String token;
        public String userId;

        public static final class HeaderConfig extends MessageNano {
            private static volatile HeaderConfig[] _emptyArray;
            public int configVersion;
            public int subVersion;

            /**
             * Double-checked lazy init. The volatile field lets callers skip the lock once it is
             * set, and the shared InternalNano lock ensures that only one array instance is
             * published.
             */
            public static HeaderConfig[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new HeaderConfig[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public HeaderConfig() {
                clear();
            }

            /**
             * Resets to the wire defaults and sets cachedSize to -1, so the next size query
             * recomputes instead of reusing a stale length. Returns this for chaining.
             */
            public HeaderConfig clear() {
                this.configVersion = 0;
                this.subVersion = 0;
                this.cachedSize = -1;
                return this;
            }

            /**
             * Writes field 1, then field 2, each as a varint int32. A zero value is skipped, so a
             * config with both versions zero serializes to no bytes at all.
             */
            @Override
            public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
                int i = this.configVersion;
                if (i != 0) {
                    codedOutputByteBufferNano.writeInt32(1, i);
                }
                int i2 = this.subVersion;
                if (i2 != 0) {
                    codedOutputByteBufferNano.writeInt32(2, i2);
                }
                super.writeTo(codedOutputByteBufferNano);
            }

            /**
             * Must stay in step with writeTo: each field is counted here only under the same
             * nonzero test. Example: configVersion 1 and subVersion 0 give one tag byte plus one
             * value byte, for a size of 2.
             */
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                int i = this.configVersion;
                if (i != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, i);
                }
                int i2 = this.subVersion;
                return i2 != 0 ? size + CodedOutputByteBufferNano.computeInt32Size(2, i2) : size;
            }

            /**
             * A tag is (field number << 3) | wire type, so 8 is field 1 as a varint and 16 is
             * field 2 as a varint. Tag 0 marks the end of input. An unknown tag is skipped, and if
             * parseUnknownField returns false, parsing stops with what has been read so far.
             */
            @Override
            public HeaderConfig mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        return this;
                    }
                    if (tag != 8) {
                        if (tag != 16) {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                        } else {
                            this.subVersion = input.readInt32();
                        }
                    } else {
                        this.configVersion = input.readInt32();
                    }
                }
            }

            /**
             * Clears a new instance and fills it from the whole byte array; malformed input
             * surfaces as InvalidProtocolBufferNanoException.
             */
            public static HeaderConfig parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new HeaderConfig(), bArr);
            }

            /**
             * Reads from the stream's current position until a zero tag or a field that cannot be
             * skipped.
             */
            public static HeaderConfig parseFrom(CodedInputByteBufferNano input) throws IOException {
                return new HeaderConfig().mergeFrom(input);
            }
        }

        public static PushHeader[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PushHeader[0];
                    }
                }
            }
            return _emptyArray;
        }

        public PushHeader() {
            clear();
        }

        /**
         * Strings reset to empty rather than null, because writeTo and computeSerializedSize call
         * equals on them.
         */
        public PushHeader clear() {
            this.topic = "";
            this.priority = 0;
            this.statusCode = 0;
            this.sdkVersion = "";
            this.appVersion = "";
            this.messageId = "";
            this.subType = 0;
            this.userId = "";
            this.token = "";
            this.extraFlags = 0;
            this.config = null;
            this.routeType = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Writes fields in ascending number order from 1 to 12, skipping defaults. Field 11 is
         * written length-delimited as a nested message, and only when config is non-null.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (!this.topic.equals("")) {
                codedOutputByteBufferNano.writeString(1, this.topic);
            }
            int i = this.priority;
            if (i != 0) {
                codedOutputByteBufferNano.writeInt32(2, i);
            }
            int i2 = this.statusCode;
            if (i2 != 0) {
                codedOutputByteBufferNano.writeInt32(3, i2);
            }
            if (!this.sdkVersion.equals("")) {
                codedOutputByteBufferNano.writeString(4, this.sdkVersion);
            }
            if (!this.appVersion.equals("")) {
                codedOutputByteBufferNano.writeString(5, this.appVersion);
            }
            if (!this.messageId.equals("")) {
                codedOutputByteBufferNano.writeString(6, this.messageId);
            }
            int i3 = this.subType;
            if (i3 != 0) {
                codedOutputByteBufferNano.writeInt32(7, i3);
            }
            if (!this.userId.equals("")) {
                codedOutputByteBufferNano.writeString(8, this.userId);
            }
            if (!this.token.equals("")) {
                codedOutputByteBufferNano.writeString(9, this.token);
            }
            int i4 = this.extraFlags;
            if (i4 != 0) {
                codedOutputByteBufferNano.writeInt32(10, i4);
            }
            HeaderConfig headerConfig = this.config;
            if (headerConfig != null) {
                codedOutputByteBufferNano.writeMessage(11, headerConfig);
            }
            int i5 = this.routeType;
            if (i5 != 0) {
                codedOutputByteBufferNano.writeInt32(12, i5);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        /**
         * Mirrors writeTo field by field. For the nested config, computeMessageSize counts the
         * tag, the length prefix and the config's own size. A header with only topic "ab" set
         * comes to 1 tag byte + 1 length byte + 2 bytes = 4.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.topic.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, this.topic);
            }
            int i = this.priority;
            if (i != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, i);
            }
            int i2 = this.statusCode;
            if (i2 != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, i2);
            }
            if (!this.sdkVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, this.sdkVersion);
            }
            if (!this.appVersion.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, this.appVersion);
            }
            if (!this.messageId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, this.messageId);
            }
            int i3 = this.subType;
            if (i3 != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(7, i3);
            }
            if (!this.userId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, this.userId);
            }
            if (!this.token.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, this.token);
            }
            int i4 = this.extraFlags;
            if (i4 != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, i4);
            }
            HeaderConfig headerConfig = this.config;
            if (headerConfig != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(11, headerConfig);
            }
            int i5 = this.routeType;
            return i5 != 0 ? size + CodedOutputByteBufferNano.computeInt32Size(12, i5) : size;
        }

        /**
         * Case labels are precomputed tags. String fields use wire type 2 (10 = 1<<3|2 for topic),
         * and ints use wire type 0 (16 = 2<<3 for priority). A repeated scalar or string field
         * overwrites the earlier value.
         */
        @Override
        public PushHeader mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        this.topic = input.readString();
                        break;
                    case 16:
                        this.priority = input.readInt32();
                        break;
                    case 24:
                        this.statusCode = input.readInt32();
                        break;
                    case 34:
                        this.sdkVersion = input.readString();
                        break;
                    case 42:
                        this.appVersion = input.readString();
                        break;
                    case 50:
                        this.messageId = input.readString();
                        break;
                    case 56:
                        this.subType = input.readInt32();
                        break;
                    case 66:
                        this.userId = input.readString();
                        break;
                    case 74:
                        this.token = input.readString();
                        break;
                    case 80:
                        this.extraFlags = input.readInt32();
                        break;
                    case 90:
                        // Reuses an existing config, so a repeated field 11, or values the caller
                        // set before mergeFrom, are merged into it rather than discarded.
                        if (this.config == null) {
                            this.config = new HeaderConfig();
                        }
                        input.readMessage(this.config);
                        break;
                    case 96:
                        this.routeType = input.readInt32();
                        break;
                    default:
                        // Unknown tags are skipped, so input with extra fields still parses. A
                        // false return ends parsing early and returns the fields read so far.
                        if (WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        } else {
                            return this;
                        }
                }
            }
        }

        public static PushHeader parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PushHeader(), bArr);
        }

        public static PushHeader parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new PushHeader().mergeFrom(input);
        }
    }
}
