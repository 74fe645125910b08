/*
 * Parcelable holder of a user name and a Facebook AccessToken. writeToParcel writes the name
 * string and then the token parcelable, and CREATOR rebuilds an instance through the
 * package-private Parcel constructor, which reads them back in that same order.
 */
package com.sc.lazada.platform.facebook;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.AccessToken;

public class UserInfo implements Parcelable {
    private String userName;

    private AccessToken accessToken;

    public UserInfo(String userName, AccessToken accessToken) {
        this.userName = userName;
        this.accessToken = accessToken;
    }

    public String getUserName() {
        return userName;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    /**
     * Reads must follow writeToParcel's order exactly; swapping the two reads would misread the
     * parcel.
     */
    UserInfo(Parcel in) {
        this.userName = in.readString();
        this.accessToken = in.readParcelable(UserInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        // Flag 0 writes the token the same way whatever flags this method receives.
        dest.writeParcelable(this.accessToken, 0);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays. The helper
     * methods only delegate to the constructor and to array allocation.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {

        @Override
        public UserInfo createFromParcel(Parcel source) {
            return createUser(source);
        }

        public UserInfo createUser(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return newUserArray(size);
        }

        public UserInfo[] newUserArray(int size) {
            return new UserInfo[size];
        }

    };
}
