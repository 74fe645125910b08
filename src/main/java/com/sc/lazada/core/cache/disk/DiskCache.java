/*
 * Stores Serializable values on disk under String keys through a DiskLruCache that is opened
 * lazily, in a directory chosen by CacheFileUtils. get, put, remove and getKeys first call
 * ensureOpened, which opens the store once using double-checked locking on the volatile field. If
 * opening fails, the field stays null: get and remove return null and put does nothing. Each value
 * is kept in entry slot 0 with a ttl, and I/O or class-loading errors are printed and not
 * rethrown. clear either wipes the directory directly or deletes the open store and drops the
 * reference, so the next access opens it again.
 */
package com.sc.lazada.core.cache.disk;

import android.os.SystemClock;

import com.sc.lazada.core.cache2.Cache2;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.kit.context.AppContext;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Set;

public class DiskCache<DATA> extends Cache2 {

    public static final String DEFAULT_DIR_NAME = "diskcache";
    /**
     * Volatile, so the unlocked null check in ensureOpened sees an instance that another thread
     * has set.
     */
    private volatile DiskLruCache diskLruCache;
    private File cacheDir;

    // Raw-type overrides that forward to the String-keyed methods
    @Override
    public Object get(Object key) {
        // A key that is not a String fails here with ClassCastException.
        return get((String) key);
    }

    @Override
    public void put(Object key, Object value) {
        put((String) key, value);
    }

    @Override
    public void put(Object key, Object value, long ttl) {
        putWithTtl((String) key, value, ttl);
    }

    @Override
    public Object remove(Object key) {
        return remove((String) key);
    }

    public DiskCache(int capacity) {
        this(capacity, DEFAULT_DIR_NAME);
    }

    public DiskCache(int capacity, String dirName) {
        this(capacity, dirName, false);
    }

    public DiskCache(int capacity, String dirName, boolean usePackageDirectory) {
        super(capacity);

        // Only the directory is worked out here; the store itself is not opened until ensureOpened
        // runs on first use.
        File dir = CacheFileUtils.getCacheDirectory(AppContext.getContext(), usePackageDirectory);
        this.cacheDir = new File(dir, dirName);
    }


    public DATA get(String key) {
        ensureOpened();
        // The field is read into a local once, so a concurrent clear that sets it to null cannot
        // affect this call after the check.
        DiskLruCache cache = diskLruCache;
        if (cache == null) {
            return null;
        }

        DiskLruCache.Snapshot value = null;
        try {
            value = cache.getSnapshot(key);
            if (value != null) {
                // The cast to DATA is unchecked, so a stored value of the wrong type fails at the
                // caller, not here.
                return (DATA) value.getObject(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
        }


        // Returned for a missing entry, a store that failed to open, or any read error.
        return null;
    }


    public void put(String key, Object value) {
        // A ttl of 0 is passed through to the store unchanged.
        putWithTtl(key, value, 0L);
    }


    public void putWithTtl(String key, Object value, long ttl) {
        // Storing null deletes the key.
        if (value == null) {
            remove(key);
            return;
        }
        ensureOpened();
        DiskLruCache cache = diskLruCache;
        if (cache == null) {
            return;
        }

        try {
            // Values that are not Serializable are skipped without any error.
            if (value instanceof Serializable) {
                DiskLruCache.Editor editor = cache.openEditor(key);
                // openEditor may return null, and in that case the write is dropped.
                if (editor != null) {
                    editor.putObject(0, value, ttl);
                    editor.commit();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return;
    }


    public DATA remove(String key) {
        ensureOpened();
        DiskLruCache cache = diskLruCache;
        if (cache == null) {
            return null;
        }

        try {
            cache.remove(key);
            cache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Always returns null, even when an entry was removed.
        return null;
    }


    /**
     * Synchronized on the same lock that ensureOpened uses, so clearing cannot interleave with
     * opening the store.
     */
    @Override
    public synchronized void clear() {
        // If the store was never opened, its files are deleted directly rather than opening the
        // store only to clear it.
        if (diskLruCache == null) {
            try {
                CacheFileUtils.deleteContents(cacheDir);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }

        try {
            diskLruCache.delete();
            // Dropping the reference lets the next ensureOpened open a fresh store in the same
            // directory.
            diskLruCache = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Set<String> getKeys() {
        ensureOpened();

        return diskLruCache.getKeys();
    }




    private void ensureOpened() {
        if (diskLruCache == null) {
            synchronized (this) {
                // The second check inside the lock makes sure that only the first of several
                // racing threads opens the store.
                if (diskLruCache == null) {
                    try {
                        long start = SystemClock.elapsedRealtime();
                        // The maximum size comes from CacheFileUtils for the app context; 1 and
                        // the constructor's capacity are passed on unchanged.
                        diskLruCache = DiskLruCache.open(cacheDir, CacheFileUtils.getMaxSize(AppContext.getContext()),
                                1, capacity);
                        LazadaLog.debug("diskLruCache 初始化花费时间：" + (SystemClock.elapsedRealtime() - start));
                    } catch (IOException e) {
                        // On failure the field stays null, so the next call tries to open the
                        // store again.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
