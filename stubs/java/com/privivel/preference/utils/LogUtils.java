// Stand-in for the missing pieces of the KV preference library (com.privivel.preference; no registry
// serves it): the storage base, the in-memory cache, the cross-process agent over the app's
// KVContentProvider, and the library's log and exception helpers.
package com.privivel.preference.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "KVPreference";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
