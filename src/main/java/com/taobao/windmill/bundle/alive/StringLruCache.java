/*
 * Shares one string-to-string LRU cache across the process, holding 8 entries on debuggable hosts
 * and 5 otherwise; access is synchronized, and a null or empty key returns null.
 */
package com.taobao.windmill.bundle.alive;

import android.text.TextUtils;
import android.util.LruCache;

import com.taobao.windmill.bundle.container.utils.CommonUtils2;

public class StringLruCache {
    private static LruCache<String, String> cache = new LruCache<>(CommonUtils2.isHostDebuggable() ? 8 : 5);

    public static synchronized void putCache(String key, String o) {
        cache.put(key, o);
    }

    public synchronized static String getCache(String Key) {
        if (!TextUtils.isEmpty(Key)) {
            return cache.get(Key);
        }
        return null;
    }
}
