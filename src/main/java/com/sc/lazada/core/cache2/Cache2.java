package com.sc.lazada.core.cache2;

public abstract class Cache2<K, V> {
    protected int capacity;

    public Cache2(int capacity) {
        this.capacity = capacity;
    }

    /**
     * Only updates the field. LruMemoryCache sizes its LruCache once, in its constructor, and
     * never reads this value again.
     */
    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public abstract V get(K key);

    /**
     * put object into cache map with default expire time
     */
    public abstract void put(K key, V value);

    /**
     * put an object into cache map
     *
     * @param expireTime entry expire time after last modify time
     */
    public abstract void put(K key, V value, long expireTime);

    public abstract V remove(K key);

    public abstract void clear();
}
