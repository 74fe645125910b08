/*
 * Typed get and put helpers over one private SharedPreferences file, reached through the
 * application context so every Context handed in maps to the same store. A null context makes each
 * read return the caller's default and each write do nothing. Writes go through apply(), so the
 * new value is visible to reads at once while the disk write finishes in the background.
 */
package com.taobao.windmill.bundle.container.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small persistent key-value store of the container (consent, counters, render URL records).
 */
public class KeyValueStore {
    private static final String STORE_NAME = "windmill_kv_store";

    /**
     * Resolves the application context, so the store is tied to the application rather than to the
     * Context handed in; every helper uses this same file name and so shares one store.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        if (context != null) {
            // apply() returns before the disk write completes, but a getString right after already
            // sees the new value.
            prefs(context).edit().putString(key, value).apply();
        }
    }

    public static int getInt(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        if (context != null) {
            prefs(context).edit().putInt(key, value).apply();
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (context == null) {
            return defValue;
        }
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context != null) {
            prefs(context).edit().putBoolean(key, value).apply();
        }
    }
}
