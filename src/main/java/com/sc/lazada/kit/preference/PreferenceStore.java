/*
 * Wraps one SharedPreferences file opened in private mode from the application context. The shared
 * store uses "preference_default" and each user's store uses "preference_" plus the user id. Each
 * factory call builds a new wrapper over its file. Reads return the caller's default when a key is
 * absent, and every write goes through apply().
 */
package com.sc.lazada.kit.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sc.lazada.kit.context.AppContext;

/**
 * Key-value settings: one store shared by all users (getDefaultPreferences) and one per user
 * (getPreferences(userId)), each kept in its own SharedPreferences file.
 */
public class PreferenceStore {

    private static final String DEFAULT_NAME = "preference_default";
    private static final String USER_PREFIX = "preference_";

    private final SharedPreferences preferences;

    /**
     * Lets subclasses bind to the shared default file without naming it.
     */
    protected PreferenceStore() {
        this(DEFAULT_NAME);
    }

    private PreferenceStore(String name) {
        preferences = AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getDefaultPreferences() {
        return new PreferenceStore(DEFAULT_NAME);
    }

    /**
     * The store of one user; an empty user id gives the default store.
     */
    public static PreferenceStore getPreferences(String userId) {
        // Null and "" both fall back to the default file, so their values are shared with
        // getDefaultPreferences().
        if (TextUtils.isEmpty(userId)) {
            return getDefaultPreferences();
        }
        // Example: user id "42" opens the file "preference_42".
        return new PreferenceStore(USER_PREFIX + userId);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory map at once and writes the file later, so a read straight
        // after this sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Empties only this one file; the default store and other users' files keep their keys.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
