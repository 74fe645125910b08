/*
 * Wraps a cached value with the time it was last set, taken from SystemClock.elapsedRealtime() in
 * milliseconds, and an optional lifetime in the same unit. The getValue methods return null once
 * more time than the lifetime has passed since that timestamp. A lifetime of zero or less means
 * the value never expires. Each setValue call restarts the lifetime window.
 */
package com.sc.lazada.core.cache2;

import android.os.SystemClock;

import java.io.Serializable;

public class CacheEntry<V> implements Serializable {
    private long lastModifyTime;
    private long expireTime;
    private V value;

    public CacheEntry(V value) {
        this.value = value;
        lastModifyTime = SystemClock.elapsedRealtime();
        expireTime = -1;
    }

    public CacheEntry(V value, long expireTime) {
        this.value = value;
        lastModifyTime = SystemClock.elapsedRealtime();
        this.expireTime = expireTime;
    }

    /**
     * Returns the value of this {@code Entry}.
     */
    public V getValue() {
        // The one-argument constructor stores -1, and put(key, value) passes 0, so both cases land
        // here and never expire.
        if (expireTime <= 0) {
            return value;
        }

        // Example: set at 10000 with expireTime 5000; a read at 15000 still returns the value, and
        // a read at 15001 returns null.
        if (SystemClock.elapsedRealtime() - lastModifyTime > expireTime) {
            return null;
        }
        return value;
    }

    /**
     * Checks the caller's validTime instead of the stored expireTime, with the same rule that zero
     * or less means no limit.
     */
    public V getValue(long validTime) {
        if (validTime <= 0) {
            return value;
        }

        if (SystemClock.elapsedRealtime() - lastModifyTime > validTime) {
            return null;
        }
        return value;
    }

    /**
     * Sets the value of this {@code Entry}.
     */
    public V setValue(V value) {
        V oldValue = this.value;
        this.value = value;
        // Refreshing the timestamp gives an updated value its full lifetime again.
        lastModifyTime = SystemClock.elapsedRealtime();
        return oldValue;
    }

    /**
     * Sets the value of this {@code Entry}.
     * @param value update value
     * @param expireTime update entry expire time
     */
    public V setValue(V value, long expireTime) {
        V oldValue = this.value;
        this.value = value;
        this.expireTime = expireTime;
        lastModifyTime = SystemClock.elapsedRealtime();
        return oldValue;
    }

}
