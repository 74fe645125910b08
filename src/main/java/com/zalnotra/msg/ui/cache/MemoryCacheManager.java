/*
 * Wraps one process-wide string-to-string cache behind a lazily created singleton.
 */
package com.zalnotra.msg.ui.cache;

import android.text.TextUtils;

import com.taobao.message.kit.cache.ForeverMemoryCache;

public class MemoryCacheManager {

    private MemoryCacheManager() {

    }

    /**
     * This is double-checked creation: the lock is taken only while instance is null. The cache is
     * built before the manager inside that block, so every manager handed out already has a
     * non-null cache, which remove relies on.
     */
    public static MemoryCacheManager getInstance(){
        if(instance == null){
            synchronized (MemoryCacheManager.class) {
                if (memoryCache == null){
                    memoryCache = new ForeverMemoryCache<>();
                }
                if (instance == null){
                    instance = new MemoryCacheManager();
                }
                return instance;
            }
        }
        return instance;
    }

    public void put(String key, String value){
        if (memoryCache == null){
            return;
        }
        memoryCache.put(key, value);
    }

    public String getValue(String key){
        // Null or empty keys yield null without touching the cache; put has no such check.
        if (TextUtils.isEmpty(key)){
            return null;
        }
        if (memoryCache == null){
            return null;
        }
        return memoryCache.get(key);
    }

    public void remove(String key){
        memoryCache.remove(key);
    }

    private static volatile MemoryCacheManager instance;
    private static ForeverMemoryCache<String, String> memoryCache;
}
