/*
 * Keeps one TaskRecord per task id in a lock-guarded static map and counts terminal outcomes.
 * recordTask creates a record the first time an id is reported, using stack as its description,
 * then passes each reported status to TaskRecord.updateStatus. recordTaskResult attaches a
 * JobError to a known record and forces status 6. The counters are plain ints written under the
 * lock and read without it by the getters.
 */
package com.sc.lazada.core.job.monitor;

import android.text.TextUtils;

import com.sc.lazada.core.device.CoreLog;
import com.sc.lazada.core.job.base.JobError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

class TaskRegistry {
    /**
     * taskCount mirrors the map size, which only grows because no method here removes entries.
     */
    private static int taskCount, completedCount, cancelledCount, exceptionCount;
    private static Map<Long, TaskRecord> tasks = new HashMap<>();
    private static ReentrantLock lock = new ReentrantLock();

    static void recordTask(String name, long taskId, int status, int priority, String stack) {
        // Both name and stack are required; a null in either drops the report.
        if (name == null || stack == null) {
            return;
        }

        try {
            lock.lock();
            TaskRecord record = tasks.get(taskId);
            if (record == null) {
                // An empty but non-null name is still recorded after this debug log call.
                if (TextUtils.isEmpty(name)) {
                    CoreLog.debug("", "");
                }

                // Priority and stack are fixed when the record is created; later reports for the
                // same id only change its status.
                record = new TaskRecord(name, stack, priority);
            }

            // 仍然需要更新
            boolean changed = record.updateStatus(status);

            // Terminal counts rise only when updateStatus reports a change, not for a repeat.
            if (changed) {
                // Statuses outside 4 to 6 change only the record's timing, not these counters.
                switch (status) {
                    case 4:
                        completedCount++;
                        break;
                    case 5:
                        cancelledCount++;
                        break;
                    case 6:
                        exceptionCount++;
                        break;
                }
            }

            tasks.put(taskId, record);
            taskCount = tasks.size();
        } catch (Exception ex) {

        } finally {
            lock.unlock();
        }
    }

    static void recordTaskResult(long taskId, JobError result) {
        try {
            lock.lock();
            TaskRecord record = tasks.get(taskId);
            if (record != null) {
                // This is raised on every call that finds the record, whether or not
                // updateStatus(6) then reports a change. Unknown ids are ignored entirely.
                exceptionCount++;
                // result is assigned before updateStatus, so its duplicate-submission check
                // sees this result.
                record.result = result;
                record.updateStatus(6);
            }
        } catch (Exception ex) {

        } finally {
            lock.unlock();
        }
    }

    static int getTaskCount() {
        return taskCount;
    }

    static int getCompletedCount() {
        return completedCount;
    }

    static int getCancelledCount() {
        return cancelledCount;
    }

    static int getExceptionCount() {
        return exceptionCount;
    }

    static List<TaskRecord> getTaskSnapshot() {
        try {
            lock.lock();

            // An empty map gives null. Otherwise the list holds the live records, which keep
            // updating after it is returned.
            if (tasks.size() == 0) {
                return null;
            }

            List<TaskRecord> list = null;
            for (long key : tasks.keySet()) {
                if (list == null) {
                    list = new ArrayList<>();
                }

                list.add(tasks.get(key));
            }

            return list;
        } catch (Exception ex) {

        } finally {
            lock.unlock();
        }

        return null;
    }
}
