/*
 * Stream details for a live room that can travel both as a Serializable and as an Android Parcel.
 * writeToParcel and the Parcel constructor handle the seven fields in one fixed order, one int
 * then six strings. Adding or reordering a field must change both together, or reads shift onto
 * the wrong values.
 */
package com.sc.lazada.livestream.fans.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StreamInfo implements Parcelable,Serializable {
    /**
     * Expected to hold HIGH_CODE_LEVEL or NORMAL_CODE_LEVEL, declared below.
     */
    public int inputCodeLevel; // 高清或标清 HIGH_CODE_LEVEL = 3; NORMAL_CODE_LEVEL = 2;
    public String inputStreamUrl; // 原始推流地址
    public String liveUUID; // 直播唯一uuid
    public String liveUrl; // 直播流
    public String playbackUrl; // 回看播放地址
    public String rotation;
    /**
     * The presenter sets this to Offline or Online in place when stream break or restore messages
     * arrive.
     */
    public String status; // 直播状态

    public static final int HIGH_CODE_LEVEL = 3;
    public static final int NORMAL_CODE_LEVEL = 2;


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(inputCodeLevel);
        dest.writeString(inputStreamUrl);
        dest.writeString(liveUUID);
        dest.writeString(liveUrl);
        dest.writeString(playbackUrl);
        dest.writeString(rotation);
        dest.writeString(status);
    }

    /**
     * Android rebuilds instances from a Parcel through CREATOR, which hands the Parcel to the
     * protected constructor.
     */
    public static final Creator<StreamInfo> CREATOR = new Creator<StreamInfo>()
    {
        @Override
        public StreamInfo createFromParcel(Parcel source)
        {
            return new StreamInfo(source);
        }

        @Override
        public StreamInfo[] newArray(int size)
        {
            return new StreamInfo[size];
        }
    };

    public StreamInfo() {
        super();
    }

    protected StreamInfo(Parcel in)
    {
        inputCodeLevel = in.readInt();
        inputStreamUrl = in.readString();
        liveUUID = in.readString();
        liveUrl = in.readString();
        playbackUrl = in.readString();
        rotation = in.readString();
        status = in.readString();
    }

}
