/*
 * Persists one user's UserInfo in the private "accessTokens" SharedPreferences under the key
 * "userInfo_<userId>". The value is a Parcel marshalled to bytes and Base64 encoded. Loading
 * reverses this and drops an entry whose token has expired, so a load here returns only unexpired
 * tokens.
 */
package com.sc.lazada.platform.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.util.Base64;

import com.facebook.FacebookSdk;

class TokenStorage {

    private static final String PREF_KEY_FORMAT = "userInfo_%s";

    private final String prefKey;
    private final String userId;

    public TokenStorage(String userId) {
        // A null userId gives the key "userInfo_null", since String.format prints null as text.
        this.prefKey = String.format(PREF_KEY_FORMAT, userId);
        this.userId = userId;
    }

    public UserInfo loadUserInfo() {
        SharedPreferences prefs = getPrefs();
        String json = prefs.getString(prefKey, null);

        if (json == null) {
            return null;
        }

        UserInfo userInfo = deserializeUserInfo(json);

        // An expired token is removed from storage as a side effect of loading, so the next load
        // also returns null.
        if (userInfo.getAccessToken().isExpired()) {
            clear();
            return null;
        }

        return userInfo;
    }

    public void saveUserInfo(UserInfo userInfo) {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        String json = serializeUserInfo(userInfo);
        editor.putString(prefKey, json);
        // apply() writes to disk asynchronously; the in-memory prefs see the new value at once.
        editor.apply();
    }

    public void clear() {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(prefKey);
        editor.apply();
    }

    private static SharedPreferences getPrefs() {
        return FacebookSdk.getApplicationContext().getSharedPreferences("accessTokens", Context.MODE_PRIVATE);
    }

    private static UserInfo deserializeUserInfo(String json) {
        byte[] data = Base64.decode(json, Base64.DEFAULT);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        // unmarshall leaves the read position at the end of the data, so it is reset to 0 before
        // reading.
        parcel.setDataPosition(0);
        UserInfo userInfo = (UserInfo) parcel.readValue(UserInfo.class.getClassLoader());
        parcel.recycle();
        return userInfo;
    }

    private static String serializeUserInfo(UserInfo userInfo) {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(userInfo);
        byte[] data = parcel.marshall();
        parcel.recycle();
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

}
