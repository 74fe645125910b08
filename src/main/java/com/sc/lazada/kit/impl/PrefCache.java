package com.sc.lazada.kit.impl;

import android.text.TextUtils;

import com.sc.lazada.kit.util.SpUtils;

import java.util.concurrent.ConcurrentHashMap;

public class PrefCache {
    private static final String DEFAULT_GROUP = "global";

    /**
     * Keyed by key alone, ignoring group, so the same key in different groups shares one cached
     * value. ConcurrentHashMap rejects null keys and values.
     */
    private ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

    static class SingletonHolder {
        static PrefCache instance = new PrefCache();
    }

    public static PrefCache getInstance() {
        return SingletonHolder.instance;
    }

    public String getString(String group, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        if (cache.containsKey(key)) {
            // The cast assumes the key was first cached as a String; a key cached as another type
            // throws ClassCastException here.
            return (String) cache.get(key);
        }

        String value = SpUtils.getString(TextUtils.isEmpty(group) ? DEFAULT_GROUP : group, key);
        cache.put(key, value);
        return value;
    }

    public boolean getBoolean(String group, String key, boolean defaultValue) {
        Object cached = cache.get(key);
        if (cached != null) {
            // Once the key is cached, defaultValue is ignored.
            return (Boolean) cached;
        }

        boolean value = SpUtils.getBoolean(TextUtils.isEmpty(group) ? DEFAULT_GROUP : group, key, defaultValue);
        cache.put(key, value);
        return value;
    }

    public int getInt(String group, String key) {
        Object cached = cache.get(key);
        if (cached != null) {
            return (Integer) cached;
        }

        int value = SpUtils.getInt(TextUtils.isEmpty(group) ? DEFAULT_GROUP : group, key);
        cache.put(key, value);
        return value;
    }

    public long getLong(String group, String key) {
        Object cached = cache.get(key);
        if (cached != null) {
            return (Long) cached;
        }

        long value = SpUtils.getLong(TextUtils.isEmpty(group) ? DEFAULT_GROUP : group, key);
        cache.put(key, value);
        return value;
    }

    public void put(String group, String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The memory cache is updated before storage; a null value throws here and nothing is
        // persisted.
        cache.put(key, value);
        SpUtils.putValue(TextUtils.isEmpty(group) ? DEFAULT_GROUP : group, key, value);
    }

    public void remove(String group, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        cache.remove(key);
        SpUtils.remove(TextUtils.isEmpty(group) ? DEFAULT_GROUP : group, key);
    }
}
