// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): reports a failure of
// the secure store as a tracking event (UserTrackAdapter, UT stand-in).
package com.ali.user.mobile.security;

import com.ali.user.mobile.log.UserTrackAdapter;

public class SecurityUTHitUtils {

    public static void utHit(String code, String message, String event) {
        UserTrackAdapter.sendUT("SecurityGuard", event, code, message, null);
    }
}
