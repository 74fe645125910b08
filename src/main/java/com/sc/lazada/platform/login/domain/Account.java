/*
 * Plain data object for one account, carrying user, seller, shop, token and module fields, which
 * can be sent between Android components through a Parcel or written with Java serialization. The
 * Parcel round trip depends on order: writeToParcel writes fourteen fields, and the Parcel
 * constructor, reached through CREATOR, reads those same fourteen back in the same sequence.
 */
package com.sc.lazada.platform.login.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class Account implements Parcelable, Serializable {

    public static final int MASTER = 1;

    public boolean needBinddingPhone;
    public String userName;
    public String userId;
    public String realSellerId;
    @Deprecated
    public String sellerId;
    public String shopName;
    public String avatarUrl;
    public String sid;
    public String refreshToken;
    public int errorCount;
    public List<String> module;
    public int isMaster;
    public String shorCode;
    public String masterId;
    public String aliId;
    public String phone;

    public String showNick;

    public static final Parcelable.Creator<Account> CREATOR =
            new Parcelable.Creator<Account>() {
                @Override
                public Account createFromParcel(Parcel source) {
                    return new Account(source);
                }

                @Override
                public Account[] newArray(int size) {
                    return new Account[size];
                }
            };

    public Account() {

    }

    /**
     * Reads ten strings, one byte, two ints and one string list in exactly the order writeToParcel
     * writes them. A field added to one method must be added at the same position in the other, or
     * every later field is read from the wrong slot.
     */
    protected Account(Parcel in) {
        this.userName = in.readString();
        this.userId = in.readString();
        this.sellerId = in.readString();
        this.shopName = in.readString();
        this.avatarUrl = in.readString();
        this.phone = in.readString();
        // The boolean travels as a byte: 1 for true and 0 for false. Any non-zero byte reads back
        // as true.
        this.needBinddingPhone = in.readByte() != 0;
        this.isMaster = in.readInt();
        this.sid = in.readString();
        this.refreshToken = in.readString();
        this.errorCount = in.readInt();
        // A null module list written by writeStringList comes back as null here, not as an empty
        // list.
        this.module = in.createStringArrayList();
        this.shorCode = in.readString();
        this.realSellerId = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.userId);
        dest.writeString(this.sellerId);
        dest.writeString(this.shopName);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.phone);
        dest.writeByte((byte) (needBinddingPhone ? 1 : 0));
        dest.writeInt(this.isMaster);
        dest.writeString(this.sid);
        dest.writeString(this.refreshToken);
        dest.writeInt(this.errorCount);
        dest.writeStringList(this.module);
        dest.writeString(this.shorCode);
        dest.writeString(this.realSellerId);
    }

    @Override
    public String toString() {
        return "LoginAccountItem{" +
                "userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", sellerId='" + sellerId + '\'' +
                ", shopName='" + shopName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", sid='" + sid + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", shorCode='" + shorCode + '\'' +
                ", realSellerId='" + realSellerId + '\'' +
                '}';
    }
}
