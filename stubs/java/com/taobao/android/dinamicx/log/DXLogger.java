/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): the engine's log, handed on to android.util.Log. */
package com.taobao.android.dinamicx.log;

import android.util.Log;

public class DXLogger {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
