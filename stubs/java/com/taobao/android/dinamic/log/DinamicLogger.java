/* Stand-in for the older Dinamic template engine (com.taobao.android.dinamic, the maker's, served by no registry): the engine's log, handed on to android.util.Log. */
package com.taobao.android.dinamic.log;

import android.util.Log;

public class DinamicLogger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
