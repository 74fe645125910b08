/*
 * Thin wrappers over android.util.Log: log, trace and sv write under a fixed tag, with trace
 * adding a "_trace" suffix, while d and e take the caller's tag.
 */
package com.taobao.windmill.bundle.container.utils;

import android.util.Log;

/**
 * Container log helpers.
 */
public class LogUtil2 {
    private static final String TAG = "Windmill";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void trace(String msg) {
        Log.d(TAG + "_trace", msg);
    }

    public static void sv(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // A null message is logged as an empty string.
        Log.d(tag, msg == null ? "" : msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "" : msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg == null ? "" : msg, t);
    }
}
