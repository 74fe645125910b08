// Stand-in for the messaging kit's logger (the maker's messagekit SDK; no registry serves it): writes
// through the logger the app hands in, else to android.util.Log.
package com.taobao.tao.messagekit.core.utils;

import android.util.Log;

public class MsgLog {

    public interface ILog {
        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }

    private static volatile ILog logger;

    public static void a(ILog log) {
        logger = log;
    }

    public static void i(String tag, String msg) {
        ILog log = logger;
        if (log != null) {
            log.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, Throwable t) {
        ILog log = logger;
        String msg = Log.getStackTraceString(t);
        if (log != null) {
            log.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}
