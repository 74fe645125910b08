/* Stand-in for the Weex devtools logger: writes to android.util.Log. */
package com.taobao.weex.devtools.common;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void v(String tag, String a, String b, String c, boolean d) {
        Log.v(tag, a + " " + b + " " + c);
    }
}
