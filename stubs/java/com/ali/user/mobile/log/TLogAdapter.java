// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): the SDK's log,
// handed on to LoginTLogAdapter (logcat).
package com.ali.user.mobile.log;

import com.taobao.login4android.log.LoginTLogAdapter;

public class TLogAdapter {
    public static void v(String tag, String msg) {
        LoginTLogAdapter.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        LoginTLogAdapter.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LoginTLogAdapter.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        LoginTLogAdapter.e(tag, msg);
    }
}
