// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): sign-in state the
// SDK keeps for the process: whether an account switch is under way (none is, here: this stand-in has no
// account switch), when cookies were last refreshed, and
// the sign-in partners shown on the sign-in page.
package com.taobao.login4android.constants;

public class LoginStatus {
    public static String[] snsList;
    private static volatile boolean fromChangeAccount;
    private static volatile long lastRefreshCookieTime;

    public static boolean isFromChangeAccount() {
        return fromChangeAccount;
    }

    public static void setLastRefreshCookieTime(long time) {
        lastRefreshCookieTime = time;
    }
}
