/*
 * Keeps per-tag event counts in a static map guarded by one lock, plus global begin and end
 * totals. recordBegin creates a TaskCounter with count 1 for a new tag or bumps the existing one.
 * recordEnd only bumps the errorCount of a tag already seen. getCounterSnapshot gathers the map's
 * values into a list under the same lock.
 */
package com.sc.lazada.core.job.monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

// 用于标志耗时的事件，将事件和 Begin 和 end 连接起来
class CounterStore {
    /**
     * Global totals that the getters read without taking the lock.
     */
    private static volatile long beginCount, endCount;
    private static Map<String, TaskCounter> counters = new HashMap<>();
    private static ReentrantLock lock = new ReentrantLock();

    static void recordBegin(String tag) {
        if (tag == null) {
            return;
        }

        try {
            beginCount++;

            lock.lock();
            TaskCounter stats = counters.get(tag);
            if (stats == null) {
                stats = new TaskCounter(tag, 1);
            } else {
                stats.incrementCount();
            }

            counters.put(tag, stats);
        } catch (Exception ex) {

        } finally {
            lock.unlock();
        }
    }

    static void recordEnd(String tag) {
        if (tag == null) {
            return;
        }

        try {
            endCount++;
            lock.lock();
            TaskCounter stats = counters.get(tag);
            // An end for a tag that never began still raises endCount but leaves the map
            // unchanged.
            if (stats != null) {
                stats.incrementErrorCount();
            }
        } catch (Exception ex) {

        } finally {
            lock.unlock();
        }
    }

    static long getBeginCount() {
        return beginCount;
    }

    static long getEndCount() {
        return endCount;
    }

    static List<TaskCounter> getCounterSnapshot() {
        try {
            lock.lock();

            // An empty map gives null rather than an empty list, so callers must check for null.
            if (counters.size() == 0) {
                return null;
            }

            // The list holds the same TaskCounter objects as the map, so later increments show
            // through it.
            List<TaskCounter> list = new ArrayList<>();
            for (String key : counters.keySet()) {
                list.add(counters.get(key));
            }

            return list;
        } catch (Exception ex) {

        } finally {
            lock.unlock();
        }

        return null;
    }
}
