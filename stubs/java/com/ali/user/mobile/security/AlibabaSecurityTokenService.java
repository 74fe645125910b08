// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): keeps each account's
// device token under its key in the SecurityGuard stand-in's encrypted local store.
package com.ali.user.mobile.security;

import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.alibaba.wireless.security.open.LocalGuard;

public class AlibabaSecurityTokenService {
    private static final String PREFIX = "aliuser_token_";

    public static boolean saveToken(String key, String token) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(token)) {
            return false;
        }
        LocalGuard.get(DataProviderFactory.getApplicationContext()).put(PREFIX + key, token);
        return true;
    }

    public static void removeSafeToken(String key) {
        if (!TextUtils.isEmpty(key)) {
            LocalGuard.get(DataProviderFactory.getApplicationContext()).remove(PREFIX + key);
        }
    }
}
