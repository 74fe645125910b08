/*
 * Keeps session data in memory as one JSONObject per page key, in a process-wide LruCache of at
 * most 100 keys. get returns the cached object itself, so callers that change it change the cached
 * data.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.util.LruCache;

import com.alibaba.fastjson.JSONObject;

public class SessionCache {
    /**
     * Counted in entries: putting a 101st key evicts the least recently used page's whole data
     * set.
     */
    static LruCache<String, JSONObject> cache = new LruCache<>(100);

    public static void putPageData(String pageKey, JSONObject jsonObject) {
        cache.put(pageKey, jsonObject);
    }

    public static JSONObject getPageData(String pageKey) {
        return cache.get(pageKey);
    }

    public static void remove(String pageKey) {
        cache.remove(pageKey);
    }
}
