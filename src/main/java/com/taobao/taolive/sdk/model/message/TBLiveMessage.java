/*
 * Groups int subtype constants with nested protobuf-nano message classes, each mapping a few
 * public fields to numbered protobuf fields. Every message class follows one pattern: the
 * constructor calls resetFields to set defaults, writeTo and computeSerializedSize walk the
 * non-default fields in ascending field number, and mergeFields loops over wire tags until the
 * input reports no more, assigning known fields and skipping unknown ones. fromBytes parses a
 * whole byte array through MessageNano.mergeFrom, while fromStream reads from a stream the caller
 * has already positioned. GoodsListMessage nests GoodsItem as a repeated field, and AudienceStats
 * and GoodsItem carry string-to-string maps.
 */
package com.taobao.taolive.sdk.model.message;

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
 * Holds only constants and nested classes; a class that implements it can use the SubType_
 * constants unqualified.
 */
public interface TBLiveMessage {
    /**
     * Interface fields are implicitly public static final compile-time constants, so the compiler
     * inlines these values into the code that uses them; changing one means recompiling those
     * users too.
     */
    int SubType_None = 0;
    int SubType_JoinNotify = 10005;
    int SubType_ShareGoodsList = 10008;
    int SubType_CloseGoodsShowCase = 10009;
    int SubType_TradeShow = 10010;
    int SubType_EndEditItem = 10011;

    /**
     * Wraps one int64 as protobuf field 1. A zero value is not written, so a message holding 0
     * serializes to no bytes and parses back to 0.
     */
    public static final class LongValueMessage extends MessageNano {
        /**
         * Shared zero-length array, created lazily. The field is volatile, and the check is
         * repeated under InternalNano.LAZY_INIT_LOCK, so concurrent callers all see one fully
         * built instance.
         */
        private static volatile LongValueMessage[] _emptyArray;
        public long     value;

        public static LongValueMessage[] getEmptyArray() {
            if (_emptyArray == null) {
                // InternalNano.LAZY_INIT_LOCK is a single static lock in the nano runtime, so this
                // short initialisation may contend with the same step in other message classes.
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    // The second null check stops two threads that both passed the first check
                    // from each creating and publishing an array.
                    if (_emptyArray == null) {
                        _emptyArray = new LongValueMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Defaults come from resetFields, so a new message and a reset one are identical.
         */
        public LongValueMessage() {
            resetFields();
        }

        public LongValueMessage resetFields() {
            value = 0L;
            // A cachedSize of -1 marks the serialized size as not yet computed. MessageNano then
            // recomputes it on demand instead of reusing a figure based on earlier field values.
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (value != 0L) {
                // Tag byte 8 is field 1 with varint wire type. For example, value 1 goes out as
                // bytes 0x08 0x01, while a negative value takes a 10-byte varint after the tag.
                output.writeInt64(1, value);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from the base size and adds the same fields writeTo emits. For value 1 the
            // total is 2: one tag byte plus one varint byte.
            int size = super.computeSerializedSize();
            if (value != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, value);
            }
            return size;
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        /**
         * Merges into the current contents rather than clearing them first. Each tag overwrites
         * the field it names, so when field 1 appears twice the last value wins. Each branch
         * either returns or breaks back to readTag. The loop ends on tag 0, which the input
         * returns at the end of data or at the current limit, or when parseUnknownField refuses a
         * tag.
         */
        public LongValueMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
            int tag;
            do {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.value = input.readInt64();
                        break;
                    }
                    default: {
                        // Unknown field numbers are skipped here, and so is field 1 sent with a
                        // non-varint wire type, since only tag 8 matches it; value keeps its
                        // previous content.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            } while (true);
        }

        /**
         * Parses a complete array into a fresh instance. MessageNano.mergeFrom throws
         * InvalidProtocolBufferNanoException on malformed or truncated data instead of returning a
         * partial message.
         */
        public static LongValueMessage fromBytes(byte[] input) throws InvalidProtocolBufferNanoException {
            LongValueMessage result = new LongValueMessage();
            MessageNano.mergeFrom(result, input);
            return result;
        }

        /**
         * Reads from the stream's current position until mergeFields stops and returns the new
         * message. Unlike fromBytes, it does not check which tag ended the parse.
         */
        public static LongValueMessage fromStream(CodedInputByteBufferNano input) throws IOException {
            return new LongValueMessage().mergeFields(input);
        }

    }

    /**
     * Carries two int32 counts at fields 1 and 2, a string-to-string map at field 3 and an int64
     * at field 4.
     */
    public static final class AudienceStats extends MessageNano {
        private static volatile AudienceStats[] _emptyArray;
        public int totalCount;
        public int onlineCount;
        /**
         * Stays null until it is assigned or a map entry is parsed. The parser creates the map
         * through the MapFactory when the first entry arrives.
         */
        public Map<String, String> extras;
        public long timestamp;

        public static AudienceStats[] getEmptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AudienceStats[0];
                    }
                }
            }
            return _emptyArray;
        }

        public AudienceStats() {
            resetFields();
        }

        public AudienceStats resetFields() {
            totalCount = 0;
            onlineCount = 0;
            extras = null;
            timestamp = 0L;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (totalCount != 0) {
                // Field 1 is varint (tag 8). For example, totalCount 300 is written as 0x08 0xAC
                // 0x02: three bytes, which is also what computeInt32Size(1, 300) returns.
                output.writeInt32(1, totalCount);
            }
            if (onlineCount != 0) {
                output.writeInt32(2, onlineCount);
            }
            if (extras != null) {
                // Each entry is written as its own length-delimited field-3 record holding key and
                // value. The code 9 is InternalNano's string type, given for both key and value.
                InternalNano.serializeMapField(output, extras, 3, 9, 9);
            }
            if (timestamp != 0L) {
                // Field 4 is varint (tag 32). It comes last, so the output stays in field-number
                // order.
                output.writeInt64(4, timestamp);
            }
            super.writeTo(output);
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
                // Uses the same field number and type codes as writeTo, so the counted size
                // matches the bytes written.
                size += InternalNano.computeMapFieldSize(extras, 3, 9, 9);
            }
            if (timestamp != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(4, timestamp);
            }
            return size;
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public AudienceStats mergeFields(CodedInputByteBufferNano input) throws IOException {
            // Fetched once per call, so every map entry in this parse is created through the same
            // factory.
            MapFactories.MapFactory factory = MapFactories.getMapFactory();
            int tag;
            do {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        // Tag 8 is field 1 and tag 16 is field 2, both varint. readInt32 also
                        // accepts the 10-byte form that writeInt32 produces for negatives.
                        this.totalCount = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.onlineCount = input.readInt32();
                        break;
                    }
                    case 26: {
                        // Tag 26 is field 3, length-delimited, and each occurrence carries one
                        // entry: inside it, tag 10 holds the key and tag 18 the value. The entry
                        // is put into the existing map, so parsing into a reused message keeps
                        // earlier keys, and a repeated key takes the later value. The null
                        // argument is the value template, which is only needed for message-typed
                        // values.
                        this.extras = InternalNano.mergeMapEntry(input, this.extras, factory, 9, 9, null, 10, 18);
                        break;
                    }
                    case 32: {
                        // Tag 32 is field 4 varint. A repeated occurrence overwrites the earlier
                        // timestamp.
                        this.timestamp = input.readInt64();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            } while (true);
        }

        public static AudienceStats fromBytes(byte[] input) throws InvalidProtocolBufferNanoException {
            AudienceStats result = new AudienceStats();
            MessageNano.mergeFrom(result, input);
            return result;
        }

        public static AudienceStats fromStream(CodedInputByteBufferNano input) throws IOException {
            return new AudienceStats().mergeFields(input);
        }

    }

    /**
     * Holds an int32 type at field 1 and a string nick at field 2.
     */
    public static final class UserInfoMessage extends MessageNano {
        private static volatile UserInfoMessage[] _emptyArray;
        public int type;
        /**
         * Must stay non-null: writeTo and computeSerializedSize call equals on it. The empty
         * default is omitted on the wire.
         */
        public String nick;

        public static UserInfoMessage[] getEmptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new UserInfoMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public UserInfoMessage() {
            resetFields();
        }

        public UserInfoMessage resetFields() {
            type = 0;
            nick = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (type != 0) {
                output.writeInt32(1, type);
            }
            if (!nick.equals("")) {
                // Length-delimited, tag 18. For nick "abc" this takes 5 bytes: the tag, a length
                // byte of 3, then three UTF-8 bytes.
                output.writeString(2, nick);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (!nick.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, nick);
            }
            return size;
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public UserInfoMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
            int tag;
            do {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.type = input.readInt32();
                        break;
                    }
                    case 18: {
                        // readString decodes the length-prefixed bytes as UTF-8. A later field-2
                        // entry replaces the earlier nick.
                        this.nick = input.readString();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            } while (true);
        }

        public static UserInfoMessage fromBytes(byte[] input) throws InvalidProtocolBufferNanoException {
            UserInfoMessage result = new UserInfoMessage();
            MessageNano.mergeFrom(result, input);
            return result;
        }

        public static UserInfoMessage fromStream(CodedInputByteBufferNano input) throws IOException {
            return new UserInfoMessage().mergeFields(input);
        }

    }

    /**
     * A single int32 counter at field 1. A count of 0 serializes to zero bytes and cannot be told
     * apart from an absent count.
     */
    public static final class ShowCountMessage extends MessageNano {
        private static volatile ShowCountMessage[] _emptyArray;
        public int showCount;

        public static ShowCountMessage[] getEmptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new ShowCountMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public ShowCountMessage() {
            resetFields();
        }

        public ShowCountMessage resetFields() {
            showCount = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (showCount != 0) {
                // writeInt32 sign-extends negative counts to a 10-byte varint, and
                // computeInt32Size also returns 10 bytes for them.
                output.writeInt32(1, showCount);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (showCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, showCount);
            }
            return size;
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public ShowCountMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
            int tag;
            do {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.showCount = input.readInt32();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            } while (true);
        }

        public static ShowCountMessage fromBytes(byte[] input) throws InvalidProtocolBufferNanoException {
            ShowCountMessage result = new ShowCountMessage();
            MessageNano.mergeFrom(result, input);
            return result;
        }

        public static ShowCountMessage fromStream(CodedInputByteBufferNano input) throws IOException {
            return new ShowCountMessage().mergeFields(input);
        }

    }

    /**
     * Three fields: an int32 status (field 1), an int64 item id (field 2) and a string URL (field
     * 3).
     */
    public static final class VideoItemMessage extends MessageNano {
        private static volatile VideoItemMessage[] _emptyArray;
        public int status;
        public long itemId;
        /**
         * Defaults to the empty string and must not be set to null, since writeTo and
         * computeSerializedSize call equals on it.
         */
        public String itemVideoPlayUrl;

        public static VideoItemMessage[] getEmptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new VideoItemMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public VideoItemMessage() {
            resetFields();
        }

        public VideoItemMessage resetFields() {
            status = 0;
            itemId = 0L;
            itemVideoPlayUrl = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (status != 0) {
                output.writeInt32(1, status);
            }
            if (itemId != 0L) {
                output.writeInt64(2, itemId);
            }
            if (!itemVideoPlayUrl.equals("")) {
                output.writeString(3, itemVideoPlayUrl);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (status != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, status);
            }
            // The int64 size depends on magnitude. itemId 1 adds 2 bytes, while 2^35 needs a
            // 6-byte varint plus the tag byte, 7 in all.
            if (itemId != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, itemId);
            }
            if (!itemVideoPlayUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, itemVideoPlayUrl);
            }
            return size;
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public VideoItemMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
            int tag;
            do {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.status = input.readInt32();
                        break;
                    }
                    case 16: {
                        // Tag 16 is field 2 varint. Tag 26 below is field 3, length-delimited.
                        this.itemId = input.readInt64();
                        break;
                    }
                    case 26: {
                        this.itemVideoPlayUrl = input.readString();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            } while (true);
        }

        public static VideoItemMessage fromBytes(byte[] input) throws InvalidProtocolBufferNanoException {
            VideoItemMessage result = new VideoItemMessage();
            MessageNano.mergeFrom(result, input);
            return result;
        }

        public static VideoItemMessage fromStream(CodedInputByteBufferNano input) throws IOException {
            return new VideoItemMessage().mergeFields(input);
        }

    }

    /**
     * Holds an int32 index at field 1, a repeated GoodsItem at field 2 and an int32 total at field
     * 3.
     */
    public static final class GoodsListMessage extends MessageNano {
        private static volatile GoodsListMessage[] _emptyArray;
        public int goodsIndex;
        /**
         * Defaults to the shared empty array from GoodsItem.getEmptyArray. A null array is also
         * handled by writeTo, size computation and parsing, and null elements are skipped when
         * writing.
         */
        public GoodsItem[] goods;
        public int totalCount;

        public static GoodsListMessage[] getEmptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GoodsListMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GoodsListMessage() {
            resetFields();
        }

        public GoodsListMessage resetFields() {
            goodsIndex = 0;
            goods = GoodsItem.getEmptyArray();
            totalCount = 0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (goodsIndex != 0) {
                output.writeInt32(1, goodsIndex);
            }
            // Each non-null item becomes its own length-delimited field-2 entry (tag 18), in array
            // order.
            if (goods != null && goods.length > 0) {
                for (int i = 0; i < goods.length; i++) {
                    GoodsItem element = goods[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            if (totalCount != 0) {
                output.writeInt32(3, totalCount);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (goodsIndex != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, goodsIndex);
            }
            if (goods != null && goods.length > 0) {
                for (int i = 0; i < goods.length; i++) {
                    GoodsItem element = goods[i];
                    if (element != null) {
                        // computeMessageSize adds the tag, the length prefix and the item's own
                        // size. It skips the same null elements as writeTo, so the total matches
                        // the bytes written.
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            if (totalCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(3, totalCount);
            }
            return size;
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public GoodsListMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
            int tag;
            do {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8: {
                        this.goodsIndex = input.readInt32();
                        break;
                    }
                    case 18: {
                        // Appends the run of consecutive item entries to the existing array
                        int i = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        // getRepeatedFieldArrayLength counts how many tag-18 entries follow back
                        // to back, including the one whose tag was just read, then rewinds so the
                        // items can be read; the count is at least 1. Items separated by other
                        // fields form separate runs, and each run appends again.
                        int len = (null == this.goods) ? 0 : this.goods.length;
                        // Example: with 2 items already held and 3 consecutive entries on the
                        // wire, i is 3 and len is 2. ns gets 5 slots, and the first 2 are copied
                        // over.
                        GoodsItem[] ns = new GoodsItem[i + len];
                        if (len != 0) {
                            System.arraycopy(this.goods, 0, ns, 0, len);
                        }
                        // Reads every entry but the last, each followed by readTag to consume the
                        // next tag 18 that was already counted. In the example this fills slots 2
                        // and 3.
                        for (; len < ns.length - 1; len++) {
                            ns[len] = new GoodsItem();
                            input.readMessage(ns[len]);
                            input.readTag();
                        }
                        // The last entry is read without consuming a tag, so the outer loop's
                        // readTag sees whatever field comes next. In the example this fills slot
                        // 4.
                        ns[len] = new GoodsItem();
                        input.readMessage(ns[len]);
                        this.goods = ns;
                        break;
                    }
                    case 24: {
                        // Tag 24 is field 3 varint.
                        this.totalCount = input.readInt32();
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            } while (true);
        }

        public static GoodsListMessage fromBytes(byte[] input) throws InvalidProtocolBufferNanoException {
            GoodsListMessage result = new GoodsListMessage();
            MessageNano.mergeFrom(result, input);
            return result;
        }

        public static GoodsListMessage fromStream(CodedInputByteBufferNano input) throws IOException {
            return new GoodsListMessage().mergeFields(input);
        }

    }

    /**
     * Eleven string fields numbered 1 to 11, plus a string-to-string map at field 12.
     */
    public static final class GoodsItem extends MessageNano {
        private static volatile GoodsItem[] _emptyArray;
        public String itemId;
        public String itemName;
        public String itemPic;
        /**
         * Held as text: the price is stored and written as given, with no numeric parsing here.
         */
        public String itemPrice;
        public String itemUrl;
        public String itemSubtitle;
        public String itemH5TaokeUrl;
        public String itemExtra1;
        public String itemExtra2;
        public String itemExtra3;
        public String itemExtra4;
        /**
         * Null until assigned or parsed. It uses the same entry layout as AudienceStats.extras,
         * but at field 12.
         */
        public Map<String, String> itemExtras;

        public static GoodsItem[] getEmptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GoodsItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        public GoodsItem() {
            resetFields();
        }

        public GoodsItem resetFields() {
            // Every string field defaults to empty rather than null. writeTo and
            // computeSerializedSize call equals on each one, so none may be null when serializing.
            itemId = "";
            itemName = "";
            itemPic = "";
            itemPrice = "";
            itemUrl = "";
            itemSubtitle = "";
            itemH5TaokeUrl = "";
            itemExtra1 = "";
            itemExtra2 = "";
            itemExtra3 = "";
            itemExtra4 = "";
            itemExtras = null;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (!itemId.equals("")) {
                output.writeString(1, itemId);
            }
            if (!itemName.equals("")) {
                output.writeString(2, itemName);
            }
            if (!itemPic.equals("")) {
                output.writeString(3, itemPic);
            }
            if (!itemPrice.equals("")) {
                output.writeString(4, itemPrice);
            }
            if (!itemUrl.equals("")) {
                output.writeString(5, itemUrl);
            }
            if (!itemSubtitle.equals("")) {
                output.writeString(6, itemSubtitle);
            }
            if (!itemH5TaokeUrl.equals("")) {
                output.writeString(7, itemH5TaokeUrl);
            }
            if (!itemExtra1.equals("")) {
                output.writeString(8, itemExtra1);
            }
            if (!itemExtra2.equals("")) {
                output.writeString(9, itemExtra2);
            }
            if (!itemExtra3.equals("")) {
                output.writeString(10, itemExtra3);
            }
            if (!itemExtra4.equals("")) {
                output.writeString(11, itemExtra4);
            }
            if (itemExtras != null) {
                // Field 12, so each map entry goes out under tag 98.
                InternalNano.serializeMapField(output, itemExtras, 12, 9, 9);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!itemId.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, itemId);
            }
            if (!itemName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, itemName);
            }
            if (!itemPic.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, itemPic);
            }
            if (!itemPrice.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, itemPrice);
            }
            if (!itemUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, itemUrl);
            }
            if (!itemSubtitle.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, itemSubtitle);
            }
            if (!itemH5TaokeUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, itemH5TaokeUrl);
            }
            if (!itemExtra1.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(8, itemExtra1);
            }
            if (!itemExtra2.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(9, itemExtra2);
            }
            if (!itemExtra3.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(10, itemExtra3);
            }
            if (!itemExtra4.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(11, itemExtra4);
            }
            if (itemExtras != null) {
                size += InternalNano.computeMapFieldSize(itemExtras, 12, 9, 9);
            }
            return size;
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public GoodsItem mergeFields(CodedInputByteBufferNano input) throws IOException {
            // Fetched once, so all map entries parsed in this call share one factory.
            MapFactories.MapFactory factory = MapFactories.getMapFactory();
            int tag;
            do {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Tags 10 to 90 step by 8, because a length-delimited field n has tag n × 8 +
                    // 2. So 10 is field 1 and 90 is field 11.
                    case 10: {
                        this.itemId = input.readString();
                        break;
                    }
                    case 18: {
                        this.itemName = input.readString();
                        break;
                    }
                    case 26: {
                        this.itemPic = input.readString();
                        break;
                    }
                    case 34: {
                        this.itemPrice = input.readString();
                        break;
                    }
                    case 42: {
                        this.itemUrl = input.readString();
                        break;
                    }
                    case 50: {
                        this.itemSubtitle = input.readString();
                        break;
                    }
                    case 58: {
                        this.itemH5TaokeUrl = input.readString();
                        break;
                    }
                    case 66: {
                        this.itemExtra1 = input.readString();
                        break;
                    }
                    case 74: {
                        this.itemExtra2 = input.readString();
                        break;
                    }
                    case 82: {
                        this.itemExtra3 = input.readString();
                        break;
                    }
                    case 90: {
                        this.itemExtra4 = input.readString();
                        break;
                    }
                    case 98: {
                        // Tag 98 is field 12, length-delimited (12 × 8 + 2). Entries merge into
                        // any existing map, as in AudienceStats.
                        this.itemExtras = InternalNano.mergeMapEntry(input, this.itemExtras, factory, 9, 9, null, 10, 18);
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            } while (true);
        }

        public static GoodsItem fromBytes(byte[] input) throws InvalidProtocolBufferNanoException {
            GoodsItem result = new GoodsItem();
            MessageNano.mergeFrom(result, input);
            return result;
        }

        public static GoodsItem fromStream(CodedInputByteBufferNano input) throws IOException {
            return new GoodsItem().mergeFields(input);
        }

    }

    /**
     * Seven string fields at numbers 1 to 7, each omitted on the wire when empty.
     */
    public static final class NotificationMessage extends MessageNano {
        private static volatile NotificationMessage[] _emptyArray;
        public String content;
        public String title;
        public String picUrl;
        public String actionUrl;
        public String extra1;
        public String extra2;
        public String price;

        public static NotificationMessage[] getEmptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new NotificationMessage[0];
                    }
                }
            }
            return _emptyArray;
        }

        public NotificationMessage() {
            resetFields();
        }

        public NotificationMessage resetFields() {
            content = "";
            title = "";
            picUrl = "";
            actionUrl = "";
            extra1 = "";
            extra2 = "";
            price = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // An all-empty notification serializes to zero bytes and parses back with every field
            // empty.
            if (!content.equals("")) {
                output.writeString(1, content);
            }
            if (!title.equals("")) {
                output.writeString(2, title);
            }
            if (!picUrl.equals("")) {
                output.writeString(3, picUrl);
            }
            if (!actionUrl.equals("")) {
                output.writeString(4, actionUrl);
            }
            if (!extra1.equals("")) {
                output.writeString(5, extra1);
            }
            if (!extra2.equals("")) {
                output.writeString(6, extra2);
            }
            if (!price.equals("")) {
                output.writeString(7, price);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!content.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, content);
            }
            if (!title.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, title);
            }
            if (!picUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, picUrl);
            }
            if (!actionUrl.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, actionUrl);
            }
            if (!extra1.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(5, extra1);
            }
            if (!extra2.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(6, extra2);
            }
            if (!price.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(7, price);
            }
            return size;
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return mergeFields(input);
        }

        public NotificationMessage mergeFields(CodedInputByteBufferNano input) throws IOException {
            int tag;
            do {
                tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // Same tag arithmetic as GoodsItem: 10 is field 1 and 58 is field 7 (7 × 8 +
                    // 2).
                    case 10: {
                        this.content = input.readString();
                        break;
                    }
                    case 18: {
                        this.title = input.readString();
                        break;
                    }
                    case 26: {
                        this.picUrl = input.readString();
                        break;
                    }
                    case 34: {
                        this.actionUrl = input.readString();
                        break;
                    }
                    case 42: {
                        this.extra1 = input.readString();
                        break;
                    }
                    case 50: {
                        this.extra2 = input.readString();
                        break;
                    }
                    case 58: {
                        this.price = input.readString();
                        break;
                    }
                    default: {
                        // A content value sent as varint (tag 8) instead of length-delimited ends
                        // up here and is skipped, leaving content unchanged.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            } while (true);
        }

        public static NotificationMessage fromBytes(byte[] input) throws InvalidProtocolBufferNanoException {
            NotificationMessage result = new NotificationMessage();
            MessageNano.mergeFrom(result, input);
            return result;
        }

        public static NotificationMessage fromStream(CodedInputByteBufferNano input) throws IOException {
            return new NotificationMessage().mergeFields(input);
        }

    }

}
