/*
 * Puts a memory cache in front of a disk cache behind the Cache2 interface. For reads and for the
 * two-argument put, a tier is used only when its cache is non-null and its ttl is positive, so a
 * ttl of 0 switches that tier off. Reads try memory first, then disk, and copy the disk result
 * into memory. Writes, removals and clears reach both tiers, and the time each disk step takes is
 * logged with SystemClock.
 */
package com.sc.lazada.core.cache;

import android.os.SystemClock;

import com.sc.lazada.core.cache2.Cache2;
import com.sc.lazada.core.device.LazadaLog;

public class TieredCache<K, V> extends Cache2<K, V> {
    protected Cache2<K, V> memoryCache;
    protected Cache2<K, V> diskCache;
    /**
     * A ttl of 0 or less turns off the matching tier in get and in put(key, value), even when that
     * tier's cache object is set.
     */
    protected long memoryTtl = 0;
    protected long diskTtl = 0;

    public TieredCache(Cache2<K, V> memoryCache, long memoryTtl, Cache2<K, V> diskCache, long diskTtl) {
        super(0);
        this.memoryCache = memoryCache;
        this.memoryTtl = memoryTtl;
        this.diskCache = diskCache;
        this.diskTtl = diskTtl;
    }

    @Override
    public V get(K key) {
        V value;
        // Memory is tried first; a hit returns at once without any disk access.
        if (memoryCache != null && memoryTtl > 0) {
            value = memoryCache.get(key);
            if (value != null) {
                LazadaLog.debug("内存中获取到缓存：" + key);
                return value;
            }
        }

        if (diskCache != null && diskTtl > 0) {
            long startTime = SystemClock.elapsedRealtime();
            value = diskCache.get(key);
            // The disk result is written into memory with memoryTtl before the null check, so this
            // write happens on a miss as well as on a hit.
            if (memoryCache != null && memoryTtl > 0) {
                LazadaLog.debug("从磁盘中读取后，将缓存保存到内存：" + key);
                memoryCache.put(key, value, memoryTtl);
            }

            if (value != null) {
                LazadaLog.debug("磁盘中获取到缓存：" + key + ", timeCost:" + (SystemClock.elapsedRealtime() - startTime) );
                return value;
            }

        }

        // Reached when both tiers miss or are switched off.
        return null;
    }

    /**
     * Unlike put(key, value), this overload writes both tiers with the caller's ttl and checks
     * neither for null nor for a positive tier ttl, so both caches must be set.
     */
    @Override
    public void put(K key, V value, long ttl) {
        LazadaLog.debug("将缓存保存到内存：" + key);
        memoryCache.put(key, value, ttl);

        long startTime = SystemClock.elapsedRealtime();
        diskCache.put(key, value, ttl);
        LazadaLog.debug("将缓存保存到磁盘：" + key + ", timeCost:" + (SystemClock.elapsedRealtime() - startTime) );
    }

    @Override
    public void put(K key, V value) {
        // Each tier gets its own configured ttl, and a switched-off tier is skipped.
        if (memoryCache != null && memoryTtl > 0) {
            LazadaLog.debug("将缓存保存到内存：" + key);
            memoryCache.put(key, value, memoryTtl);
        }

        if (diskCache != null && diskTtl > 0) {
            long startTime = SystemClock.elapsedRealtime();
            diskCache.put(key, value, diskTtl);
            LazadaLog.debug("将缓存保存到磁盘：" + key + ", timeCost:" + (SystemClock.elapsedRealtime() - startTime) );
        }
    }

    @Override
    public V remove(K key) {
        // Removal ignores the ttl settings, so the key is removed from any tier whose cache is
        // set, even if that tier's ttl is 0.
        if (memoryCache != null) {
            LazadaLog.debug("移除内存缓存：" + key);
            memoryCache.remove(key);
        }
        if (diskCache != null) {
            long startTime = SystemClock.elapsedRealtime();
            diskCache.remove(key);
            LazadaLog.debug("移除磁盘缓存：" + key + ", timeCost:" + (SystemClock.elapsedRealtime() - startTime) );
        }

        // Always returns null; the removed value is never reported.
        return null;
    }


    /**
     * Like remove, clear reaches every non-null tier whatever its ttl.
     */
    @Override
    public void clear() {
        if (memoryCache != null) {
            memoryCache.clear();
        }

        if (diskCache != null) {
            long startTime = SystemClock.elapsedRealtime();
            diskCache.clear();
            LazadaLog.debug("清空磁盘缓存 timeCost:" + (SystemClock.elapsedRealtime() - startTime) );
        }
    }




}
