package com.sc.lazada.core.device;

import android.util.Log;

import com.sc.lazada.kit.context.AppContext;

/**
 * Description: log的输出
 */
public class LazadaLog {
    private static final String TAG = "ALI_LAZADA";

    /**
     * Every method in this class writes only when AppContext.isDebug() is true, so in release
     * builds nothing is logged, including throwables. Overloads without a tag use ALI_LAZADA.
     */
    public static void d(String msg) {
        if (AppContext.isDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (AppContext.isDebug()) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (AppContext.isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (AppContext.isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        if (AppContext.isDebug()) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (AppContext.isDebug()) {
            Log.e(tag, msg);
        }
    }

    /**
     * Calling e("msg", null) does not compile, because it matches both this overload and e(String,
     * String).
     */
    public static void e(String msg, Throwable throwable) {
        if (AppContext.isDebug()) {
            Log.e(TAG, msg, throwable);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (AppContext.isDebug()) {
            Log.e(tag, msg, throwable);
        }
    }
}
