/*
 * Keeps a bounded map sorted by the comparator, trimming the smallest keys after every insert so
 * the largest keys survive. Every method except size and trim locks on the instance; trim runs
 * only inside put and putAll, which already hold that lock.
 */
package com.taobao.tao.powermsg.common.cache;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class SortedCache<K, V> {

    private int mMax;
    private TreeMap<K, V> map;

    public SortedCache(int max, Comparator<? super K> comparator) {
        this.mMax = max;
        this.map = new TreeMap<>(comparator);
    }

    public synchronized boolean put(K key, V value) {
        this.map.put(key,value);
        this.trim();
        return true;
    }

    public synchronized boolean putAll(Map<K, V> data) {
        this.map.putAll(data);
        this.trim();
        return true;
    }

    public synchronized V get(K key) {
        return this.map.get(key);
    }

    public synchronized ArrayList<V> tailValues(K fromKey) {
        NavigableMap<K, V> tailMap = this.map.tailMap(fromKey, false);
        return new ArrayList<>(tailMap.values());
    }

    // Removes and returns up to count values whose keys come after fromKey.
    public ArrayList<V> pollAfter(K fromKey, int count) {
        synchronized (SortedCache.this) {
            ArrayList<V> array = new ArrayList<>();
            // tailMap is a live view, so polling it also removes from map: with keys 1 to 5,
            // fromKey 2 and count 2, the values of 3 and 4 are returned and keys 1, 2 and 5
            // remain.
            NavigableMap<K, V> tailMap = this.map.tailMap(fromKey, false);
            if (tailMap.size() > 0) {
                for (int i = 0; i < count; i++) {
                    Map.Entry<K, V> value = tailMap.pollFirstEntry();
                    if (value == null) {
                        break;
                    }
                    else {
                        array.add(value.getValue());
                    }
                }
            }
            return array;
        }
    }

    /**
     * Like lastKey, this throws NoSuchElementException when the cache is empty.
     */
    public synchronized K firstKey() {
        return this.map.firstKey();
    }

    public synchronized K lastKey() {
        return this.map.lastKey();
    }

    public synchronized void clear() {
        this.map.clear();
    }

    public int size() {
        return this.map.size();
    }

    // Drops the lowest keys until at most mMax entries remain.
    private void trim() {
        int s = this.map.size();
        // Counts down from the size read once: with max 3 and 5 entries it polls twice. A max of
        // zero or less empties the map, and polls on an already empty map simply return null.
        while (s-- > mMax) {
            this.map.pollFirstEntry();
        }
    }

}
