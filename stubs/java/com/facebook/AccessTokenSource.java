// Stand-in for the Facebook Android SDK (a sign-in/share service the app can't reach here): where a
// token came from.
package com.facebook;

public enum AccessTokenSource {
    NONE, FACEBOOK_APPLICATION_WEB, FACEBOOK_APPLICATION_NATIVE, WEB_VIEW, TEST_USER
}
