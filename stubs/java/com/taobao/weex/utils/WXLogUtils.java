/* Stand-in for the Weex engine's logger: writes to android.util.Log. */
package com.taobao.weex.utils;

import android.util.Log;

/**
 * Every message is passed to android.util.Log unfiltered, while Weex's logger drops messages below
 * its configured log level.
 */
public class WXLogUtils {
    private static final String TAG = "weex";

    public static void d(String msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void i(String msg) { Log.i(TAG, String.valueOf(msg)); }
    public static void w(String msg) { Log.w(TAG, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void e(String msg) { Log.e(TAG, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, Throwable e) { Log.e(tag, String.valueOf(e), e); }
}
