/*
 * Stand-in for the message SDK's MessageLog (no registry serves it): joins its arguments into one
 * line and hands it to the app's LogProvider (level 0 verbose/debug, 1 info, 2 warn, 4 error).
 */
package com.taobao.message.kit.util;

import android.util.Log;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.LogProvider;

public class MessageLog {
    public static void v(String tag, Object... args) { log(0, tag, args); }
    public static void d(String tag, Object... args) { log(0, tag, args); }
    public static void i(String tag, Object... args) { log(1, tag, args); }
    public static void w(String tag, Object... args) { log(2, tag, args); }
    public static void e(String tag, Object... args) { log(4, tag, args); }

    public static void e(String msg) { log(4, "MessageLog", new Object[]{msg}); }

    private static void log(int level, String tag, Object[] args) {
        StringBuilder sb = new StringBuilder();
        for (Object a : args) {
            if (a instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) a));
            } else {
                sb.append(a);
            }
        }
        LogProvider provider = ConfigManager.getInstance().getLogAdapter();
        if (provider != null) {
            provider.log(level, tag, sb.toString());
        } else {
            Log.println(level >= 4 ? Log.ERROR : Log.DEBUG, String.valueOf(tag), sb.toString());
        }
    }
}
