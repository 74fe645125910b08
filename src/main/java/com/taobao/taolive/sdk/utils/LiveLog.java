/*
 * Thin wrappers that send live SDK logs to android.util.Log at debug, info or error level.
 */
package com.taobao.taolive.sdk.utils;

import android.util.Log;

/**
 * Logging of the live SDK, through android.util.Log.
 */
public class LiveLog {

    public static void Logd(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void Logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void Loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
