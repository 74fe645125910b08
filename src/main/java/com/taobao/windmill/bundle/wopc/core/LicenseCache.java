/*
 * Process-wide static cache of license stores, keyed by string and shared by all callers.
 */
package com.taobao.windmill.bundle.wopc.core;

import android.util.LruCache;

import com.taobao.windmill.bundle.wopc.model.LicenseStore;

/**
 *
 * 页面授权列表缓存
 *
 *
 */
public class LicenseCache {

    /**
     * sizeOf is not overridden, so LruCache counts entries, and this holds up to 2,097,152 stores,
     * not 2 MB.
     */
    private static LruCache<String, LicenseStore> licenseCache = new LruCache<>(1024 * 1024 * 2);

    public static void put(String key, LicenseStore licenseStore){

        licenseCache.put(key, licenseStore);
    }

    public static LicenseStore get(String key){
        // A null key returns null here instead of reaching LruCache, which rejects null keys.
        return key == null ? null : licenseCache.get(key);
    }

    public static boolean contains(String key){
        return licenseCache.get(key) != null;
    }
}
