/*
 * Stand-in for the TLog remote-log SDK (com.taobao.tao.log, com.taobao.android.tlog), which no registry
 * serves. Here log lines go to android.util.Log and, once TLogInitializer.init ran, to a local file
 * (<files>/tlog/tlog.log); an upload copies that file with its note into <files>/tlog_uploads/.
 */
package com.taobao.tao.log;

import android.util.Log;

public class TLog {

    public static void logd(String tag, String msg) {
        Log.d(tag, msg);
        TLogInitializer.getInstance().write(LogLevel.D, tag, msg);
    }

    public static void logi(String tag, String msg) {
        Log.i(tag, msg);
        TLogInitializer.getInstance().write(LogLevel.I, tag, msg);
    }

    public static void logw(String tag, String msg) {
        Log.w(tag, msg);
        TLogInitializer.getInstance().write(LogLevel.W, tag, msg);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
        TLogInitializer.getInstance().write(LogLevel.E, tag, msg);
    }

    public static void loge(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
        TLogInitializer.getInstance().write(LogLevel.E, tag, msg + " " + Log.getStackTraceString(t));
    }

    public static void loge(String module, String tag, String msg) {
        loge(module + "." + tag, msg);
    }
}
