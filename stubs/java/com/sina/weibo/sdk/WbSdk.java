// Stand-in for the Weibo SDK (com.sina.weibo.sdk; not served, and Weibo sign-in is a service this app
// can't reach here): an authorisation is answered with a failure saying Weibo is not available.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
