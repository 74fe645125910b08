/*
 * Stand-in for the message SDK's SharedPreferencesUtil (no registry serves it): the SDK's key-value
 * store on one SharedPreferences file of the application.
 */
package com.taobao.message.kit.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.message.kit.provider.KVStoreProvider;

public class SharedPreferencesUtil implements KVStoreProvider {
    private static SharedPreferences sp() {
        return Env.getApplication().getSharedPreferences("message_sdk", Context.MODE_PRIVATE);
    }

    public static int getIntSharedPreference(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void addIntSharedPreference(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    @Override
    public void addStringKV(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    @Override
    public String getStringKV(String key) {
        return sp().getString(key, null);
    }
}
