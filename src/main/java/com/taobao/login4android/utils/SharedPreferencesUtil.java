/*
 * Stores and reads single values of five boxed types in the "userinfo" preferences file opened in
 * multi-process mode, choosing the typed editor or getter from the value's simple class name.
 * Writes go through apply, so they are queued rather than confirmed on return. The map overload
 * batches several values into one apply.
 */
package com.taobao.login4android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesUtil {
    private static final String FILE_NAME = "userinfo";

    public static void saveData(Context context, String key, Object data) {
        // A null value returns before editing, so any value already stored under the key is left
        // in place rather than removed.
        if (data == null) {
            return;
        }
        String type = data.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();

        // Types other than Integer, Boolean, String, Float and Long match no branch and are
        // dropped without error, though apply still runs.
        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) data);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) data);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) data);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) data);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) data);
        }
        editor.apply();
    }

    public static void removeData(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }

    public static Object getData(Context context, String key, Object defaultObject) {
        // The default both picks the getter and supplies the fallback, so it must not be null; a
        // null default fails on getClass.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
        if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // An unsupported default type, such as Double, gives null regardless of what is stored.
        return null;
    }


    public static void saveData(Context context, Map<String, Object> sharedPreferencesValue) {
        if (sharedPreferencesValue == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        for (String key : sharedPreferencesValue.keySet()) {
            Object data = sharedPreferencesValue.get(key);
            // Null entries are skipped and the remaining entries are still written in the same
            // apply.
            if (data == null) {
                continue;
            }
            String type = data.getClass().getSimpleName();
            if ("Integer".equals(type)) {
                editor.putInt(key, (Integer) data);
            } else if ("Boolean".equals(type)) {
                editor.putBoolean(key, (Boolean) data);
            } else if ("String".equals(type)) {
                editor.putString(key, (String) data);
            } else if ("Float".equals(type)) {
                editor.putFloat(key, (Float) data);
            } else if ("Long".equals(type)) {
                editor.putLong(key, (Long) data);
            }
        }
        editor.apply();
    }
}
