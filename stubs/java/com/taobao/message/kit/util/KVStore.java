/*
 * Stand-in for the message SDK's KVStore (no registry serves it): string values in the store the
 * app gave as its KV provider.
 */
package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;

public class KVStore {
    public static void addStringKV(String key, String value) {
        ConfigManager.getInstance().getKVStoreProvider().addStringKV(key, value);
    }

    public static String getStringKV(String key) {
        return ConfigManager.getInstance().getKVStoreProvider().getStringKV(key);
    }
}
