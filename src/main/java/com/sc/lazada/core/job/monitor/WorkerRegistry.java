/*
 * Tracks workers by tag in a lock-guarded static map. activateWorker registers a new worker or
 * reactivates a known one. updateWorker records the task a worker is running, and end marks the
 * worker inactive and clears that task. updateWorker and end ignore tags that were never
 * activated. activeCount tracks the number of records whose active flag is true, because it only
 * moves on a false-to-true or true-to-false change under the lock.
 */
package com.sc.lazada.core.job.monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

class WorkerRegistry {
    private static volatile int activeCount;
    /**
     * startCount counts every activation call, while endCount counts only real deactivations.
     * Start minus end can therefore exceed activeCount when an already active worker is activated
     * again.
     */
    private static volatile int startCount, endCount;
    private static Map<String, WorkerRecord> workers = new HashMap<>();
    private static ReentrantLock lock = new ReentrantLock();

    static void updateWorker(String tag, String taskDesc, String taskId, int priority) {
        if (tag == null) {
            return;
        }

        try {
            lock.lock();
            WorkerRecord record = workers.get(tag);
            // Updates for a tag that was never activated are dropped, but a known inactive worker
            // is still updated.
            if (record != null) {
                // 每次执行任务数量递增
                if (taskDesc != null) {
                    ++record.taskCount;
                }

                // Priority, task name and task id are overwritten on every call, so a null
                // taskDesc clears the current task without adding to taskCount.
                record.priority = priority;
                record.currentTaskName = taskDesc;
                record.currentTaskId = taskId;
            }
        } catch (Exception ex) {

        } finally {
            lock.unlock();
        }
    }

    static void activateWorker(String tag, String description) {
        if (tag == null) {
            return;
        }

        try {
            lock.lock();
            WorkerRecord record = workers.get(tag);
            if (record == null) {
                // description is set only when the record is created; reactivating a known tag
                // keeps the first description.
                record = new WorkerRecord(tag, description);
            }

            boolean wasActive = record.active;
            record.active = true;

            workers.put(tag, record);
            // activeCount rises only when the record was not already active, so end undoes exactly
            // one activation. startCount rises on every call.
            if (!wasActive) {
                activeCount++;
            }
            startCount++;
        } catch (Exception ex) {

        } finally {
            lock.unlock();
        }
    }

    static void end(String tag) {
        if (tag == null) {
            return;
        }

        try {
            lock.lock();
            WorkerRecord record = workers.get(tag);
            // Ending an unknown or already inactive worker changes nothing, which keeps
            // activeCount from going below zero.
            if (record != null && record.active) {
                record.active = false;
                record.currentTaskId = null;
                record.currentTaskName = null;
                activeCount--;
                endCount++;
            }
        } catch (Exception ex) {

        } finally {
            lock.unlock();
        }
    }

    static int getActiveCount() {
        return activeCount;
    }

    static int getWorkerStartCount() {
        return startCount;
    }

    static int getWorkerEndCount() {
        return endCount;
    }

    static List<WorkerRecord> getWorkerSnapshot() {
        try {
            lock.lock();

            // An empty map gives null; otherwise the list holds the live WorkerRecord objects.
            if (workers.size() == 0) {
                return null;
            }

            List<WorkerRecord> list = null;
            for (String key : workers.keySet()) {
                if (list == null) {
                    list = new ArrayList<>();
                }

                list.add(workers.get(key));
            }

            return list;
        } catch (Exception ex) {

        } finally {
            lock.unlock();
        }

        return null;
    }
}
