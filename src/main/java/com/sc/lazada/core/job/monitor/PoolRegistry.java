/*
 * Holds the last reported state of each named pool in a lock-guarded static map. updatePool
 * creates a PoolStats the first time a name is reported and overwrites all four numbers on each
 * later report, so only the latest values survive. poolCount mirrors the map size.
 */
package com.sc.lazada.core.job.monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

class PoolRegistry {
    private static Map<String, PoolStats> pools = new HashMap<>();
    private static ReentrantLock lock = new ReentrantLock();
    /**
     * Recomputed only when a new name is added; nothing in this class removes entries.
     */
    private static int poolCount = 0;

    public static int getPoolCount() {
        return poolCount;
    }

    static List<PoolStats> getPoolSnapshot() {
        try {
            lock.lock();

            // An empty map gives null rather than an empty list.
            if (pools.size() == 0) {
                return null;
            }

            List<PoolStats> list = null;
            for (String key : pools.keySet()) {
                if (list == null) {
                    list = new ArrayList<>();
                }

                // Adds the live PoolStats objects, so the returned list changes as later updates
                // land.
                list.add(pools.get(key));
            }

            return list;
        } catch (Exception ex) {

        } finally {
            lock.unlock();
        }

        return null;
    }

    static void updatePool(String pool, int poolSize, int maxSize, int activeCount, long time) {
        try {
            lock.lock();
            PoolStats stats = pools.get(pool);
            // A null pool name is accepted as a HashMap key and gets its own entry.
            if (stats == null) {
                stats = new PoolStats();
                stats.name = pool;
                pools.put(pool, stats);
                poolCount = pools.size();
            }

            stats.poolSize = poolSize;
            stats.maxPoolSize = maxSize;
            stats.activeCount = activeCount;
            stats.timestamp = time;
        } catch (Exception ex) {

        } finally {
            lock.unlock();
        }
    }
}
