/*
 * Holds the last reported size of each named queue in a lock-guarded static map. updateQueue
 * creates a QueueStats the first time a name is reported and then overwrites its size. queueCount
 * mirrors the map size.
 */
package com.sc.lazada.core.job.monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

class QueueRegistry {
    private static Map<String, QueueStats> queues = new HashMap<>();
    private static ReentrantLock lock = new ReentrantLock();
    /**
     * Recomputed only when a new name is added; nothing in this class removes entries.
     */
    private static int queueCount = 0;

    public static int getQueueCount() {
        return queueCount;
    }

    static List<QueueStats> getQueueSnapshot() {
        try {
            lock.lock();

            // An empty map gives null rather than an empty list.
            if (queues.size() == 0) {
                return null;
            }

            List<QueueStats> list = null;
            for (String key : queues.keySet()) {
                if (list == null) {
                    list = new ArrayList<>();
                }

                // Adds the live QueueStats objects, so the returned list reflects later size
                // updates.
                list.add(queues.get(key));
            }

            return list;
        } catch (Exception ex) {

        } finally {
            lock.unlock();
        }

        return null;
    }

    static void updateQueue(String queue, int count) {
        try {
            lock.lock();

            QueueStats stats = queues.get(queue);
            // A null queue name is accepted as a HashMap key and gets its own entry.
            if (stats == null) {
                stats = new QueueStats();
                stats.name = queue;
                queues.put(queue, stats);
                queueCount = queues.size();
            }

            stats.size = count;
        } catch (Exception ex) {

        } finally {
            lock.unlock();
        }
    }
}
