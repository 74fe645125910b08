/*
 * Opens the SharedPreferences file named by the group, in private mode, on every call and reads or
 * writes one key in it. Every write goes through apply(). A missing key reads as "", 0 or the
 * caller's default. putValue picks the typed setter from the value's runtime class.
 */
package com.sc.lazada.kit.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sc.lazada.kit.context.AppContext;

/**
 * Values kept in one SharedPreferences file per group.
 */
public class SpUtils {

    private static SharedPreferences sp(String group) {
        return AppContext.getContext().getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    /**
     * "" when the key is not set.
     */
    public static String getString(String group, String key) {
        return sp(group).getString(key, "");
    }

    public static boolean getBoolean(String group, String key, boolean defaultValue) {
        return sp(group).getBoolean(key, defaultValue);
    }

    public static int getInt(String group, String key) {
        // A stored 0 and a missing key read the same here.
        return sp(group).getInt(key, 0);
    }

    public static long getLong(String group, String key) {
        return sp(group).getLong(key, 0L);
    }

    /**
     * Stores Boolean, Integer, Long and Float values as such and anything else as its text.
     */
    public static void putValue(String group, String key, Object value) {
        SharedPreferences.Editor editor = sp(group).edit();
        // Example: an Integer 5 is stored as an int and must be read back with getInt, since
        // reading it with getString throws ClassCastException. A Double 1.5 is stored as the
        // string "1.5".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Null is passed on as-is, and SharedPreferences treats putString with null as
            // removing the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static void remove(String group, String key) {
        sp(group).edit().remove(key).apply();
    }
}
