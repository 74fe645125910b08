// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves
// it): a small working sign-in service. It keeps the session in private preferences, sends its calls
// (password login, auto-login, logout) through the MTOP stand-in to the gateway with the API names the
// app's ApiProvider gives, shows the app's own login fragment in its login screen, and tells the app by
// local broadcasts (LoginAction names).
package com.ali.user.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RegionInfo implements Serializable, Parcelable {
    public String domain;
    public String code;
    public String name;
    /** Pattern the calling code (without "+") and number must match together; null: length check only. */
    public String checkPattern;
    /** Index-bar fields of a region list row: the group letter, whether this row shows it, the spelling sorted by. */
    public String character;
    public boolean isDisplayLetter;
    public String pinyin;

    public RegionInfo() {
    }

    protected RegionInfo(Parcel in) {
        domain = in.readString();
        code = in.readString();
        name = in.readString();
        checkPattern = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(domain);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(checkPattern);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RegionInfo> CREATOR = new Creator<RegionInfo>() {
        @Override
        public RegionInfo createFromParcel(Parcel in) {
            return new RegionInfo(in);
        }

        @Override
        public RegionInfo[] newArray(int size) {
            return new RegionInfo[size];
        }
    };
}
