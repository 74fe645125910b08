// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: how a register
// screen was opened (from login with a token, or for another site); handed over as a Parcelable argument.
package com.ali.user.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RegistParam implements Parcelable {
    public String regFrom;
    public String token;
    public boolean userSiteHere;
    public int registSite;
    public String registerSiteString;

    public RegistParam() {
    }

    protected RegistParam(Parcel in) {
        regFrom = in.readString();
        token = in.readString();
        userSiteHere = in.readByte() != 0;
        registSite = in.readInt();
        registerSiteString = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(regFrom);
        dest.writeString(token);
        dest.writeByte((byte) (userSiteHere ? 1 : 0));
        dest.writeInt(registSite);
        dest.writeString(registerSiteString);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RegistParam> CREATOR = new Creator<RegistParam>() {
        @Override
        public RegistParam createFromParcel(Parcel in) {
            return new RegistParam(in);
        }

        @Override
        public RegistParam[] newArray(int size) {
            return new RegistParam[size];
        }
    };
}
