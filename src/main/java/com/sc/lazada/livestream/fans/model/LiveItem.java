/*
 * Holds one live room parsed from JSON with fastjson field mapping, and carries it between Android
 * components as a Parcelable. Times arrive as strings and become Date objects lazily in
 * getStartTime and getEndTime. Those getters cache their result in private fields that are also
 * parceled and compared. Nested Features and SellerInfo travel by Java serialization, and
 * StreamInfo travels as a Parcelable. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package com.sc.lazada.livestream.fans.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LiveItem implements Parcelable {
    /**
     * These are exact, case-sensitive values of rotation, and the two are distinct. A rotation of
     * ForceLandscape therefore makes isLandscape false and isForceLandscape true.
     */
    public static final String LIVE_ORIENTATION_LANDSCAPE = "Landscape";
    public static final String LIVE_ORIENTATION_FORCE_LANDSCAPE = "ForceLandscape";

    public static final String ROOM_STATUS_END = "End";
    public static final String ROOM_STATUS_LIVE = "Online";
    public static final String ROOM_STATUS_REPLAY = "History";
    public static final String ROOM_STATUS_NOTICE = "Notice";

    public String bizCode;
    public String endTime;
    public boolean keepAlive;
    public String ratio_1_1;
    public String ratio_16_9;

    public String replayUrl;
    public String roomStatus;
    public String rotation;
    public String startTime;
    /**
     * Caches for the parsed startTime and endTime, filled on the first getter call and kept
     * through parceling; null means not yet parsed.
     */
    private Date startTimeDate;
    private Date endTimeDate;
    public StreamInfo streamInfo;
    public String title;
    public long totalViewCount;
    public long userId;
    public String uuid;
    public Features features;
    public String location;
    public int onlineCount;
    /**
     * The JSON key praiseCount maps onto likeCount, and jumpUrl maps onto shareUrl below.
     */
    @JSONField(name = "praiseCount")
    public int likeCount;

    @JSONField(name = "jumpUrl")
    public String shareUrl;

    public String roomId;
    public int productCount;
    public SellerInfo sellerInfo;
    public String intro;

    public boolean isStreamingFromPC() {
        // True only when features is present and pushMode equals PUSH_MODE_PC (2); a missing
        // features block counts as not PC.
        return features != null && features.pushMode == Features.PUSH_MODE_PC;
    }

    public boolean isLandscape() {
        return LIVE_ORIENTATION_LANDSCAPE.equals(rotation);
    }

    public boolean isForceLandscape() {
        return LIVE_ORIENTATION_FORCE_LANDSCAPE.equals(rotation);
    }

    public Date getStartTime() {
        // After the first call the cached Date is returned, so later changes to startTime are not
        // seen.
        if (startTimeDate != null)
            return startTimeDate;
        try{
            // A purely numeric string is read as milliseconds since the epoch, so "1000" becomes
            // one second after the epoch.
            long time = Long.parseLong(startTime);
            startTimeDate = new Date(time);
        }catch (Exception e){
            try {
                // Non-numeric text falls back to a pattern parse in the GMT+8 time zone, with a
                // new formatter built on each call.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyy-MM-dd HH:mm:ss", Locale.getDefault());
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                startTimeDate = formatter.parse(startTime);
            } catch (Exception e1) {
                // If both parses fail, including for a null startTime, the current time is cached
                // and returned, so this method never returns null.
                startTimeDate = new Date();
                e1.printStackTrace();
            }
        }

        return startTimeDate;
    }

    public Date getEndTime() {
        // Uses the same parse order, fallback and caching as getStartTime, but also prints the
        // first failure.
        if (endTimeDate != null)
            return endTimeDate;

        try{
            long time = Long.parseLong(endTime);
            endTimeDate = new Date(time);
        }catch (Exception e){
            e.printStackTrace();
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyy-MM-dd HH:mm:ss", Locale.getDefault());
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                endTimeDate = formatter.parse(endTime);
            } catch (Exception e1) {
                endTimeDate = new Date();
                e1.printStackTrace();
            }
        }
        return endTimeDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LiveItem liveItem = (LiveItem) o;

        if (keepAlive != liveItem.keepAlive) return false;
        if (totalViewCount != liveItem.totalViewCount) return false;
        if (userId != liveItem.userId) return false;
        if (onlineCount != liveItem.onlineCount) return false;
        if (likeCount != liveItem.likeCount) return false;
        if (productCount != liveItem.productCount) return false;
        if (bizCode != null ? !bizCode.equals(liveItem.bizCode) : liveItem.bizCode != null) return false;
        if (endTime != null ? !endTime.equals(liveItem.endTime) : liveItem.endTime != null) return false;
        if (ratio_1_1 != null ? !ratio_1_1.equals(liveItem.ratio_1_1) : liveItem.ratio_1_1 != null)
            return false;
        if (ratio_16_9 != null ? !ratio_16_9.equals(liveItem.ratio_16_9) : liveItem.ratio_16_9 != null)
            return false;
        if (replayUrl != null ? !replayUrl.equals(liveItem.replayUrl) : liveItem.replayUrl != null)
            return false;
        if (roomStatus != null ? !roomStatus.equals(liveItem.roomStatus) : liveItem.roomStatus != null)
            return false;
        if (rotation != null ? !rotation.equals(liveItem.rotation) : liveItem.rotation != null)
            return false;
        if (startTime != null ? !startTime.equals(liveItem.startTime) : liveItem.startTime != null)
            return false;
        // The cached dates take part in the comparison. Calling getStartTime or getEndTime on only
        // one of two otherwise equal items can make them compare unequal.
        if (startTimeDate != null ? !startTimeDate.equals(liveItem.startTimeDate) : liveItem.startTimeDate != null)
            return false;
        if (endTimeDate != null ? !endTimeDate.equals(liveItem.endTimeDate) : liveItem.endTimeDate != null)
            return false;
        // StreamInfo equality is decided by its own class.
        if (streamInfo != null ? !streamInfo.equals(liveItem.streamInfo) : liveItem.streamInfo != null)
            return false;
        if (title != null ? !title.equals(liveItem.title) : liveItem.title != null) return false;
        // uuid is compared without a null check, so this item's uuid must be non-null; hashCode
        // relies on the same.
        if (!uuid.equals(liveItem.uuid)) return false;
        if (features != null ? !features.equals(liveItem.features) : liveItem.features != null)
            return false;
        if (location != null ? !location.equals(liveItem.location) : liveItem.location != null)
            return false;
        if (shareUrl != null ? !shareUrl.equals(liveItem.shareUrl) : liveItem.shareUrl != null)
            return false;
        if (roomId != null ? !roomId.equals(liveItem.roomId) : liveItem.roomId != null)
            return false;
        // SellerInfo declares no equals, so items match here only when they share the same
        // SellerInfo instance or both hold null. A parcel round trip creates a new instance.
        if (sellerInfo != null ? !sellerInfo.equals(liveItem.sellerInfo) : liveItem.sellerInfo != null)
            return false;
        return intro != null ? intro.equals(liveItem.intro) : liveItem.intro == null;

    }

    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares using the usual multiplier of 31, so equal
        // items hash alike.
        int result = bizCode != null ? bizCode.hashCode() : 0;
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (keepAlive ? 1 : 0);
        result = 31 * result + (ratio_1_1 != null ? ratio_1_1.hashCode() : 0);
        result = 31 * result + (ratio_16_9 != null ? ratio_16_9.hashCode() : 0);
        result = 31 * result + (replayUrl != null ? replayUrl.hashCode() : 0);
        result = 31 * result + (roomStatus != null ? roomStatus.hashCode() : 0);
        result = 31 * result + (rotation != null ? rotation.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (startTimeDate != null ? startTimeDate.hashCode() : 0);
        result = 31 * result + (endTimeDate != null ? endTimeDate.hashCode() : 0);
        result = 31 * result + (streamInfo != null ? streamInfo.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        // Longs are folded by xoring their high and low 32 bits. For example, 4294967297 (high 1,
        // low 1) contributes 0.
        result = 31 * result + (int) (totalViewCount ^ (totalViewCount >>> 32));
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        result = 31 * result + uuid.hashCode();
        result = 31 * result + (features != null ? features.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + onlineCount;
        result = 31 * result + likeCount;
        result = 31 * result + (shareUrl != null ? shareUrl.hashCode() : 0);
        result = 31 * result + (roomId != null ? roomId.hashCode() : 0);
        result = 31 * result + productCount;
        result = 31 * result + (sellerInfo != null ? sellerInfo.hashCode() : 0);
        result = 31 * result + (intro != null ? intro.hashCode() : 0);
        return result;
    }

    public static class Features implements Serializable {
        /**
         * Values of pushMode. Fields missing from the JSON keep the initializers below: pushMode
         * PUSH_MODE_APP and liveChecked false.
         */
        public final static int PUSH_MODE_APP = 1;
        public final static int PUSH_MODE_PC = 2;

        public String appointmentTime;

        /**
         * The JSON uses snake_case keys for these fields, mapped through the JSONField names.
         */
        @JSONField(name = "live_room_host_type")
        public String liveRoomHostType;

        @JSONField(name = "live_checked")
        public boolean liveChecked = false;

        @JSONField(name = "push_mode")
        public int pushMode = PUSH_MODE_APP;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Features features = (Features) o;

            if (liveChecked != features.liveChecked) return false;
            if (pushMode != features.pushMode) return false;
            if (appointmentTime != null ? !appointmentTime.equals(features.appointmentTime) : features.appointmentTime != null)
                return false;
            return liveRoomHostType != null ? liveRoomHostType.equals(features.liveRoomHostType) : features.liveRoomHostType == null;

        }

        @Override
        public int hashCode() {
            int result = appointmentTime != null ? appointmentTime.hashCode() : 0;
            result = 31 * result + (liveRoomHostType != null ? liveRoomHostType.hashCode() : 0);
            result = 31 * result + (liveChecked ? 1 : 0);
            result = 31 * result + pushMode;
            return result;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format. The parcel constructor must read the same types in
        // the same order, or every later field comes back misaligned.
        dest.writeString(this.bizCode);
        dest.writeString(this.endTime);
        // keepAlive travels as a byte, 1 for true and 0 for false.
        dest.writeByte(this.keepAlive ? (byte) 1 : (byte) 0);
        dest.writeString(this.ratio_1_1);
        dest.writeString(this.ratio_16_9);
        dest.writeString(this.replayUrl);
        dest.writeString(this.roomStatus);
        dest.writeString(this.rotation);
        dest.writeString(this.startTime);
        // A null Date is written as -1, which the reader turns back into null. A Date at exactly
        // -1 ms would also come back as null.
        dest.writeLong(this.startTimeDate != null ? this.startTimeDate.getTime() : -1);
        dest.writeLong(this.endTimeDate != null ? this.endTimeDate.getTime() : -1);
        // StreamInfo must be Parcelable, and the reader loads it with StreamInfo's class loader.
        dest.writeParcelable(this.streamInfo, flags);
        dest.writeString(this.title);
        dest.writeLong(this.totalViewCount);
        dest.writeLong(this.userId);
        dest.writeString(this.uuid);
        // Features and SellerInfo go through Java serialization, which they support by
        // implementing Serializable.
        dest.writeSerializable(features);
        dest.writeString(this.location);
        dest.writeInt(this.onlineCount);
        dest.writeInt(this.likeCount);
        dest.writeString(this.shareUrl);
        dest.writeString(this.roomId);
        dest.writeInt(this.productCount);
        dest.writeSerializable(this.sellerInfo);
        dest.writeString(this.intro);
    }

    /**
     * A public no-argument constructor lets reflective parsers such as fastjson create the item
     * and then fill its public fields.
     */
    public LiveItem() {

    }

    protected LiveItem(Parcel in) {
        this.bizCode = in.readString();
        this.endTime = in.readString();
        // Any non-zero byte reads as true.
        this.keepAlive = in.readByte() != 0;
        this.ratio_1_1 = in.readString();
        this.ratio_16_9 = in.readString();
        this.replayUrl = in.readString();
        this.roomStatus = in.readString();
        this.rotation = in.readString();
        this.startTime = in.readString();
        long tmpStartTime = in.readLong();
        // -1 marks a date that was null when written.
        this.startTimeDate = tmpStartTime == -1 ? null : new Date(tmpStartTime);
        long tmpEndTime = in.readLong();
        this.endTimeDate = tmpEndTime == -1 ? null : new Date(tmpEndTime);
        this.streamInfo = in.readParcelable(StreamInfo.class.getClassLoader());
        this.title = in.readString();
        this.totalViewCount = in.readLong();
        this.userId = in.readLong();
        this.uuid = in.readString();
        // Cast back from the Serializable read; a null that was written reads back as null.
        this.features = (Features) in.readSerializable();
        this.location = in.readString();
        this.onlineCount = in.readInt();
        this.likeCount = in.readInt();
        this.shareUrl = in.readString();
        this.roomId = in.readString();
        this.productCount = in.readInt();
        this.sellerInfo = (SellerInfo) in.readSerializable();
        this.intro = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild items from a Parcel and to allocate
     * typed arrays.
     */
    public static final Creator<LiveItem> CREATOR = new Creator<LiveItem>() {
        @Override
        public LiveItem createFromParcel(Parcel source) {
            return new LiveItem(source);
        }

        @Override
        public LiveItem[] newArray(int size) {
            return new LiveItem[size];
        }
    };

    public static class SellerInfo implements Serializable {
        /**
         * Travels as one serialized object inside the parcel. isFollowed is an int rather than a
         * boolean, and it and followersNumber default to 0.
         */
        public long shopId;
        public String shopLogo;
        public String shopName;
        public String shopUrl;
        public boolean isLazMall = false;
        public int isFollowed = 0;
        public int followersNumber = 0;
    }
}
