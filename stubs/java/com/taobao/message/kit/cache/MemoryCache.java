/*
 * Stand-in for the message SDK's MemoryCache (no registry serves it): a key-value cache in memory.
 */
package com.taobao.message.kit.cache;

import java.util.concurrent.ConcurrentHashMap;

public class MemoryCache<K, V> {
    private final ConcurrentHashMap<K, V> map = new ConcurrentHashMap<>();

    public void put(K key, V value) {
        if (key != null && value != null) {
            map.put(key, value);
        }
    }

    public V get(K key) {
        return key == null ? null : map.get(key);
    }

    public void remove(K key) {
        if (key != null) {
            map.remove(key);
        }
    }

    public void clear() {
        map.clear();
    }

    public void invalid() {
        map.clear();
    }

    public int size() {
        return map.size();
    }

    public java.util.Collection<V> valueSet() {
        return map.values();
    }
}
