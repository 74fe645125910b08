/*
 * Memory cache on the support-library LruCache that stores CacheEntry wrappers, so every read goes
 * through the entry's expiry check. Expired entries are not evicted early; they only read as null.
 */
package com.sc.lazada.core.cache2;

import android.support.v4.util.LruCache;

public class LruMemoryCache<K, V> extends Cache2<K, V> {

    private LruCache<K, CacheEntry<V>> lruCache;

    public LruMemoryCache(int capacity) {
        super(capacity);
        lruCache = new LruCache<>(capacity);
    }

    @Override
    public V get(K key) {
        CacheEntry<V> entry = lruCache.get(key);
        return entry == null ? null : entry.getValue();
    }

    @Override
    public void put(K key, V value) {
        // An expire time of 0 makes the entry never expire under CacheEntry's rule.
        put(key, value, 0);
    }

    @Override
    public void put(K key, V value, long expireTime) {
        // When the key is already present, only the value and timestamp change, and the entry
        // keeps the expire time it was created with.
        CacheEntry<V> entry = lruCache.get(key);
        if (entry == null) {
            lruCache.put(key, new CacheEntry<V>(value, expireTime));
        } else {
            // update cache current value.
            entry.setValue(value);
        }
    }

    @Override
    public V remove(K key) {
        CacheEntry<V> entry = lruCache.remove(key);
        // Returns null if the removed entry had already expired, even though it was still stored.
        return entry == null ? null : entry.getValue();
    }

    @Override
    public void clear() {
        lruCache.evictAll();
    }
}
