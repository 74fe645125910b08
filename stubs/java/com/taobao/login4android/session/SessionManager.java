// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves
// it): a small working sign-in service. It keeps the session in private preferences, sends its calls
// (password login, auto-login, logout) through the MTOP stand-in to the gateway with the API names the
// app's ApiProvider gives, shows the app's own login fragment in its login screen, and tells the app by
// local broadcasts (LoginAction names).
package com.taobao.login4android.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.ali.user.mobile.rpc.login.model.LoginReturnData;

/** The signed-in session, kept in private preferences. */
public class SessionManager {
    private static boolean debug;
    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        prefs = context.getSharedPreferences("login_sdk_session", Context.MODE_PRIVATE);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public void save(LoginReturnData data) {
        SharedPreferences.Editor e = prefs.edit();
        e.putString("sid", data.sid);
        e.putString("userId", data.userId);
        e.putString("nick", data.nick);
        e.putString("email", data.email);
        e.putString("phone", data.phone);
        e.putString("userName", data.userName);
        e.putString("headPicLink", data.headPicLink);
        e.putLong("expires", data.expires);
        if (data.autoLoginToken != null) {
            e.putString("autoLoginToken", data.autoLoginToken);
        }
        if (data.deviceTokenKey != null) {
            e.putString("deviceTokenKey", data.deviceTokenKey);
        }
        e.putString("cookies", data.cookies == null ? null : TextUtils.join("\n", data.cookies));
        e.commit();
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public String[] getCookies() {
        String c = prefs.getString("cookies", null);
        return c == null ? null : c.split("\n");
    }

    /** The session id until the session expires ("expires": seconds since 1970; 0 when the server gave no end). */
    public String getSid() {
        long expires = prefs.getLong("expires", 0);
        return expires > 0 && expires * 1000 <= System.currentTimeMillis() ? null : get("sid");
    }

    public boolean hasSession() {
        return !TextUtils.isEmpty(getSid());
    }

    /** Puts the saved session's cookies ("name=value; Domain=...; Path=...") into the web views' store, each for its domain. */
    public void recoverCookie() {
        String[] cookies = getCookies();
        if (cookies == null) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        for (String cookie : cookies) {
            for (String attribute : cookie.split(";")) {
                String[] pair = attribute.trim().split("=", 2);
                if (pair.length == 2 && "domain".equalsIgnoreCase(pair[0].trim())) {
                    String domain = pair[1].trim();
                    manager.setCookie("https://" + (domain.startsWith(".") ? domain.substring(1) : domain), cookie);
                }
            }
        }
        manager.flush();
    }

    public void clearSessionInfo() {
        prefs.edit().remove("sid").remove("cookies").commit();
    }

    public void clearAutoLoginInfo() {
        prefs.edit().remove("autoLoginToken").commit();
    }
}
