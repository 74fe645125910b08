/*
 * Stand-in for the message SDK's OpenKVStore (no registry serves it): string values in the store
 * the app gave as its KV provider, shared with the UI layer.
 */
package com.taobao.message.kit;

public class OpenKVStore {
    public static void addStringKV(String key, String value) {
        ConfigManager.getInstance().getKVStoreProvider().addStringKV(key, value);
    }

    public static String getStringKV(String key) {
        return ConfigManager.getInstance().getKVStoreProvider().getStringKV(key);
    }
}
