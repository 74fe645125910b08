/*
 * Keeps string values in a memory tier backed by a disk tier inherited from TieredCache. Reads
 * check memory synchronously. On a miss they return null, post a disk read to JobLauncher, copy
 * the result into memory and hand it to the callback on the main thread through handler. putAsync
 * writes memory at once and disk in the background. Disk reads take the read lock of cacheLock and
 * disk writes take its write lock, so reads may overlap each other but not a write.
 */
package com.sc.lazada.net.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.sc.lazada.core.cache.TieredCache;
import com.sc.lazada.core.cache.disk.DiskCache;
import com.sc.lazada.core.cache2.LruMemoryCache;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.job.JobLauncher;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Two-tier string cache: a 64-entry LRU memory tier in front of a disk tier. Disk reads and writes
 * run as JobLauncher tasks, not on the calling thread.
 */
public class LazadaStringCacheManager extends TieredCache<String, String> {

    private static final String TAG = "LazadaStringCacheManager";

    /**
     * Holder class: the instance is built when getInstance first touches InstanceHolder, and class
     * initialization makes that happen once.
     */
    private static class InstanceHolder{
        private static final LazadaStringCacheManager INSTANCE=new LazadaStringCacheManager();
    }

    public static final int MEMORY_CACHE_SIZE=64;
    /**
     * 100*1024*1024 = 104857600, passed as the disk tier's size.
     */
    public static final int DISK_CACHE_SIZE=100*1024*1024;

    /**
     * Bound to the main looper, so callbacks from disk reads run on the main thread.
     */
    private Handler handler= new Handler(Looper.getMainLooper());
    private final ReentrantReadWriteLock cacheLock = new ReentrantReadWriteLock();

    private LazadaStringCacheManager() {
        // Every method below skips a tier whose cache is null or whose memoryTtl or diskTtl is not
        // positive.
        super(new LruMemoryCache<>(MEMORY_CACHE_SIZE),
                Integer.MAX_VALUE,
                new DiskCache<>(DISK_CACHE_SIZE, "diskcache", true),
                Integer.MAX_VALUE);
    }

    public static LazadaStringCacheManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Memory-only lookup with no disk fallback and no callback; returns null on a miss or when the
     * memory tier is unused.
     */
    public String getFromMemory(String key){
        String fromCache=null;
        if (memoryCache != null && memoryTtl > 0) {
            fromCache = memoryCache.get(key);
            if (null != fromCache) {
                return fromCache;
            }
        }
        return null;
    }

    // Returns the in-memory value; on a miss the disk value is delivered to the callback on the main thread.
    public String getAsync(final String key, final CacheCallback callback){
        String fromCache=null;
        if (memoryCache != null && memoryTtl > 0) {
            fromCache = memoryCache.get(key);
            if (null != fromCache) {
                // On a memory hit the callback runs synchronously on the caller's thread before
                // the value is returned.
                if(callback!=null){
                    callback.onCache(fromCache);
                }
                LazadaLog.debug(TAG, "内存中获取到缓存：" + key);
                return fromCache;
            }
        }
        if (diskCache != null && diskTtl>0) {
            JobLauncher.post(new Runnable() {
                @Override
                public void run() {
                    // Starts the timer for the timeCost figure in the debug log.
                    long start = SystemClock.elapsedRealtime();
                    String fromCache = "";
                    LazadaStringCacheManager.this.cacheLock.readLock().lock();
                    try {
                        fromCache = LazadaStringCacheManager.this.diskCache.get(key);
                    }catch (Throwable throwable){
                        throwable.printStackTrace();
                        fromCache = null;
                    }
                    finally {
                        LazadaStringCacheManager.this.cacheLock.readLock().unlock();
                    }

                    // Runs before the null check, so the put receives the disk result whether or
                    // not it is null.
                    if (memoryCache != null && memoryTtl>0) {
                        LazadaLog.debug(TAG, "从磁盘中读取后，将缓存保存到内存：" + key);
                        memoryCache.put(key, fromCache, memoryTtl);
                    }

                    // When both tiers miss, the callback is never called and the caller only sees
                    // the null return.
                    if (fromCache != null) {
                        final String value = fromCache;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(callback!=null){
                                    callback.onCache(value);
                                }
                            }
                        });

                        LazadaLog.debug(TAG, "磁盘中获取到缓存：" + key +
                                ", timeCost:" + (SystemClock.elapsedRealtime()-start) +
                                ", len:" + fromCache.length());
                    }
                }
            }, "");
        }
        // Reached on every memory miss, even when a disk read was posted.
        return null;
    }

    /**
     * When the memory tier holds the key, the memory value is returned and passed to the callback;
     * on a memory miss the disk branch is read.
     */
    public String getWithFallback(final String key, final CacheCallback callback){
        String fromCache;
        if (memoryCache != null && memoryTtl > 0) {
            fromCache = memoryCache.get(key);

            if (null != fromCache) {
                if(callback!=null){
                    callback.onCache(fromCache);
                }

                LazadaLog.debug(TAG, "内存中获取到缓存：" + key);
                return fromCache;
            }
        }
        if (diskCache != null && diskTtl>0) {
            JobLauncher.post(new Runnable() {
                @Override
                public void run() {
                    long start = SystemClock.elapsedRealtime();
                    String fromCache = "";
                    LazadaStringCacheManager.this.cacheLock.readLock().lock();
                    try {
                        fromCache = LazadaStringCacheManager.this.diskCache.get(key);
                    }catch (Throwable throwable){
                        throwable.printStackTrace();
                        fromCache = null;
                    }
                    finally {
                        LazadaStringCacheManager.this.cacheLock.readLock().unlock();
                    }

                    if (memoryCache != null && memoryTtl>0) {
                        LazadaLog.debug(TAG, "从磁盘中读取后，将缓存保存到内存：" + key);
                        memoryCache.put(key, fromCache, memoryTtl);
                    }

                    // Unlike getAsync, the callback is posted even when the disk value is null.
                    final String value = fromCache;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(callback!=null){
                                callback.onCache(value);
                            }
                        }
                    });

                    // Logs length 0 for a null result instead of dereferencing it.
                    LazadaLog.debug(TAG, "磁盘中获取到缓存：" + key +
                            ", timeCost:" + (SystemClock.elapsedRealtime()-start) +
                            ", len:" + ((fromCache==null)?0:fromCache.length()));

                }
            }, "");
        }
        // The real value, if any, arrives only through the main-thread callback.
        return null;
    }

    public void putAsync(final String key, final String value){
        if (memoryCache != null && memoryTtl > 0) {
            LazadaLog.debug(TAG, "将缓存保存到内存：" + key);
            // Memory is written synchronously, so a getFromMemory or getAsync call right after
            // this one already sees the new value.
            memoryCache.put(key, value, memoryTtl);
        }
        if (diskCache != null && diskTtl > 0) {
            JobLauncher.post(new Runnable() {
                @Override
                public void run() {
                    long start = SystemClock.elapsedRealtime();

                    // The write lock blocks disk reads in getAsync and getWithFallback while the entry
                    // is stored.
                    LazadaStringCacheManager.this.cacheLock.writeLock().lock();
                    try {
                        // Exceptions are printed and swallowed, and the memory copy stays even if
                        // the disk write fails.
                        LazadaStringCacheManager.this.diskCache.put(key, value, diskTtl);
                    }catch (Throwable throwable){
                        throwable.printStackTrace();
                    }
                    finally {
                        LazadaStringCacheManager.this.cacheLock.writeLock().unlock();
                    }

                    LazadaLog.debug(TAG, "将缓存保存到磁盘：" + key +
                            ", timeCost:" + (SystemClock.elapsedRealtime()-start) +
                            ", len:" + ((value==null)?0:value.length()));
                }
            }, "");
        }
    }

    /**
     * Invoked on the caller's thread for memory hits and on the main thread for disk results.
     */
    public interface CacheCallback{
        public void onCache(String value);
    }

}
