/*
 * Writes to Android's log only when AppContext reports debug, under a fixed tag unless the caller
 * gives one; the longer names debug, info, warn and error forward to the short ones. Tagged calls
 * prefix each line with the category name and tag. They also send it to the debug log window
 * whenever LogCategory reports debug mode, whatever AppContext reports. printRaw and logWithLevel
 * pair up through a shared, locked map to time a stage.
 */
package com.sc.lazada.core.device;

import android.util.Log;

import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LogCategory;
import com.sc.lazada.log.widget.DebugLogWindow;
import com.taobao.tao.log.LogLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: log的输出
 */
public class LazadaLog {
    /**
     * This is the tag for overloads that take none, and for every tagged line whatever tag it
     * carries.
     */
    private static final String TAG = "ALI_LAZADA";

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

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (AppContext.isDebug()) {
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (AppContext.isDebug()) {
            Log.w(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String msg, Throwable throwable) {
        e(msg, throwable);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        e(tag, msg, throwable);
    }

    /**
     * Unlike the other error overloads, this one goes through the tagged path, so it can also
     * reach the debug window.
     */
    public static void error(LogCategory category, String tag, String msg) {
        errorTagged(category, tag, msg);
    }

    /**
     * Tagged lines carry their module name and also reach the debug log window while it is open
     * (LogCategory.getInstance().startLogWidget()).
     */
    public static void logTagged(LogCategory category, String tag, String msg) {
        tagged(LogLevel.D, category, tag, msg);
    }

    public static void infoTagged(LogCategory category, String tag, String msg) {
        tagged(LogLevel.I, category, tag, msg);
    }

    public static void errorTagged(LogCategory category, String tag, String msg) {
        tagged(LogLevel.E, category, tag, msg);
    }

    /**
     * Keys are tag + "#" + id, so tag "Home" with id 3 gives "Home#3". A second printRaw for the
     * same key overwrites the earlier start time. Access is locked on the map because HashMap
     * alone is not thread-safe.
     */
    private static final Map<String, Long> sStageStarts = new HashMap<>();

    /**
     * Marks the start of stage id under tag; the matching logWithLevel call logs the time taken.
     */
    public static void printRaw(int id, String tag) {
        synchronized (sStageStarts) {
            sStageStarts.put(tag + "#" + id, System.currentTimeMillis());
        }
    }

    /**
     * Ends stage id under tag (see printRaw) and logs msg with the time the stage took, as a time
     * cost line (warn level); without a start mark msg is logged as is.
     */
    public static void logWithLevel(int id, LogCategory category, String tag, String msg) {
        Long start;
        synchronized (sStageStarts) {
            // remove consumes the start mark, so a second logWithLevel for the same key finds none
            // and logs msg unchanged.
            start = sStageStarts.remove(tag + "#" + id);
        }
        if (start != null) {
            // For example, with a start mark set 120 ms earlier, "loaded" becomes "loaded
            // cost:120ms".
            msg = msg + " cost:" + (System.currentTimeMillis() - start) + "ms";
        }
        tagged(LogLevel.W, category, tag, msg);
    }

    private static void tagged(LogLevel level, LogCategory category, String tag, String msg) {
        // A null category gives an empty bracket: "[] tag: msg".
        String line = "[" + (category == null ? "" : category.getName()) + "] " + tag + ": " + msg;
        if (AppContext.isDebug()) {
            Log.println(level == LogLevel.E ? Log.ERROR : level == LogLevel.W ? Log.WARN
                    : level == LogLevel.I ? Log.INFO : Log.DEBUG, TAG, line);
        }
        // This runs even when AppContext does not report debug, so the window can receive lines
        // that Logcat never gets.
        if (LogCategory.getInstance().isDebugMode()) {
            DebugLogWindow.getInstance().log(level, line);
        }
    }
}
