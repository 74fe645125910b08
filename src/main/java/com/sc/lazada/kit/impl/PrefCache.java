/*
 * A process-wide read-through and write-through cache over SpUtils preferences, keyed by group and
 * key, with an empty group meaning "global". The first read of a key loads it from SpUtils and
 * caches it. put and remove update the cache first and then SpUtils. Entries are dropped only by
 * remove, so values written to SpUtils by other code are not seen once a key is cached.
 */
package com.sc.lazada.kit.impl;

import android.text.TextUtils;

import com.sc.lazada.kit.util.SpUtils;

import java.util.concurrent.ConcurrentHashMap;

public class PrefCache {
    private static final String DEFAULT_GROUP = "global";

    /**
     * Keyed by group and key (see cacheKey), so the same key in different groups is cached apart.
     * ConcurrentHashMap rejects null values.
     */
    private ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

    /**
     * The JVM creates the instance lazily and once, on first access of this holder class.
     */
    static class SingletonHolder {
        static PrefCache instance = new PrefCache();
    }

    public static PrefCache getInstance() {
        return SingletonHolder.instance;
    }

    // A group is a preferences file name, which holds no '/', so the pair stays unique.
    private static String cacheKey(String group, String key) {
        // For example, cacheKey("", "country") gives "global/country", the same as
        // cacheKey("global", "country"), so an empty group and "global" share entries.
        return (TextUtils.isEmpty(group) ? DEFAULT_GROUP : group) + "/" + key;
    }

    public String getString(String group, String key) {
        // An empty key returns "" without touching the cache or SpUtils.
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        if (cache.containsKey(cacheKey(group, key))) {
            // The cast assumes that whatever was stored under this key is a String. A Boolean
            // stored by put would throw ClassCastException here.
            return (String) cache.get(cacheKey(group, key));
        }

        String value = SpUtils.getString(TextUtils.isEmpty(group) ? DEFAULT_GROUP : group, key);
        cache.put(cacheKey(group, key), value);
        return value;
    }

    public boolean getBoolean(String group, String key, boolean defaultValue) {
        // A null check works as a hit test because the map holds no nulls. The value from the
        // first miss is cached, so a later call's defaultValue is ignored.
        Object cached = cache.get(cacheKey(group, key));
        if (cached != null) {
            return (Boolean) cached;
        }

        boolean value = SpUtils.getBoolean(TextUtils.isEmpty(group) ? DEFAULT_GROUP : group, key, defaultValue);
        cache.put(cacheKey(group, key), value);
        return value;
    }

    public int getInt(String group, String key) {
        // Unlike getString there is no empty-key guard, so an empty key is read from SpUtils and
        // cached like any other key.
        Object cached = cache.get(cacheKey(group, key));
        if (cached != null) {
            return (Integer) cached;
        }

        int value = SpUtils.getInt(TextUtils.isEmpty(group) ? DEFAULT_GROUP : group, key);
        cache.put(cacheKey(group, key), value);
        return value;
    }

    public long getLong(String group, String key) {
        Object cached = cache.get(cacheKey(group, key));
        if (cached != null) {
            return (Long) cached;
        }

        long value = SpUtils.getLong(TextUtils.isEmpty(group) ? DEFAULT_GROUP : group, key);
        cache.put(cacheKey(group, key), value);
        return value;
    }

    public void put(String group, String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The cache is written before SpUtils, so readers of this instance see the new value even
        // before the preference write.
        cache.put(cacheKey(group, key), value);
        SpUtils.putValue(TextUtils.isEmpty(group) ? DEFAULT_GROUP : group, key, value);
    }

    public void remove(String group, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Dropping the entry makes the next read load again from SpUtils.
        cache.remove(cacheKey(group, key));
        SpUtils.remove(TextUtils.isEmpty(group) ? DEFAULT_GROUP : group, key);
    }
}
