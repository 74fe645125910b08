// Stand-in for the APM SDK's logger (no registry serves it): debug logs to logcat when debug is on,
// and to the data logger when one is set.
package com.taobao.monitor.impl.logger;

import android.util.Log;

public class Logger {
    private static volatile boolean debug;
    private static volatile IDataLogger dataLogger;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void setDataLogger(IDataLogger logger) {
        dataLogger = logger;
    }

    public static void log(String tag, Object... values) {
        if (debug) {
            StringBuilder sb = new StringBuilder();
            for (Object v : values) {
                sb.append(v).append(' ');
            }
            Log.d(tag, sb.toString());
        }
        IDataLogger logger = dataLogger;
        if (logger != null) {
            logger.log(tag, values);
        }
    }
}
