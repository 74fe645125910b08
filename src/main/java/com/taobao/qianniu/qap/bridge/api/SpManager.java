/*
 * Wraps one private SharedPreferences file, opened by name at construction, as string storage:
 * getString answers null for a missing key, and putString and remove write through apply(), which
 * updates memory at once and saves to disk later.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String key/value storage of a bridge plug-in, kept in the named shared preferences.
 */
public class SpManager {
    private final SharedPreferences preferences;

    public SpManager(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
