/*
 * Static debug flags plus a deprecated helper that logs text at debug level, ignoring its tag
 * argument.
 */
package com.dortatia.sqflite.dev;

import android.util.Log;

public class Debug {
    public static boolean LOGV = false;


    public static boolean dVZ = false;
    public static boolean dWa = false;

    @Deprecated
    public static void devLog(String tag, String text) {
        Log.d("ContentValues", text);
    }

}
