/*
 * Static entry point of the monitoring package. Each recording call is forwarded to SystemTrace,
 * CounterStore, TaskRegistry, WorkerRegistry, PoolRegistry or QueueRegistry only while DEBUG is
 * true, and does nothing otherwise. Each getter reads from those registries only under DEBUG and
 * returns 0 or null when it is off. Collected data stays in the registries but cannot be read once
 * DEBUG is cleared. DEBUG is checked on each call, so turning it on mid-run starts counting from
 * that point, and a begin recorded before switching it off may never get its matching end.
 */
package com.sc.lazada.core.job.monitor;

import com.sc.lazada.core.job.base.JobError;
import com.sc.lazada.core.job.task.BaseTask2;
import com.sc.lazada.core.job.task.ITask;

import java.util.List;

public class JobTrace {

    /**
     * This flag is public and mutable and is read on every call rather than captured, so changing
     * it takes effect immediately.
     */
    public static boolean DEBUG = false;

    /**
     * beginTrace and endTrace must be called in pairs on the same thread, because Android trace
     * sections nest per thread.
     */
    public static void beginTrace(String name) {
        if (DEBUG) {
            SystemTrace.begin(name);
        }
    }

    public static void endTrace() {
        if (DEBUG) {
            SystemTrace.end();
        }
    }

    public static void countBegin(String tag) {
        if (DEBUG) {
            CounterStore.recordBegin(tag);
        }
    }

    public static void countEnd(String tag) {
        if (DEBUG) {
            CounterStore.recordEnd(tag);
        }
    }

    // TaskRegistry
    public static void logTask(ITask task, String stack) {
        if (DEBUG) {
            // The task must be a BaseTask2, or this cast throws ClassCastException outside the
            // registry's exception handling. The task's unique id becomes the registry key, and
            // stack is stored as the record's description.
            TaskRegistry.recordTask(task.getName(), ((BaseTask2)task).getUniqueId(), task.getStatus(), task.getPriority(), stack);
        }
    }

    public static void logTaskResult(ITask task, JobError result) {
        if (DEBUG) {
            // The same BaseTask2 cast is required here. The registry drops results for ids that
            // were never passed to logTask.
            TaskRegistry.recordTaskResult(((BaseTask2)task).getUniqueId(), result);
        }
    }


    // WorkerRegistry
    public static void activateWorker(String tag, String stack) {
        if (DEBUG) {
            WorkerRegistry.activateWorker(tag, stack);
        }
    }

    public static void deactivateWorker(String tag) {
        if (DEBUG) {
            // This maps onto WorkerRegistry.end, which only acts on a worker that is currently
            // active.
            WorkerRegistry.end(tag);
        }
    }

    /**
     * data is stored as the worker's current task id and level as its priority. A null taskName
     * clears the current task without counting a run.
     */
    public static void updateWorker(String tag, String taskName, String data, int level) {
        if (DEBUG) {
            WorkerRegistry.updateWorker(tag, taskName, data, level);
        }
    }


    // PoolRegistry
    public static void updatePool(String pool, int poolSize, int maxSize, int activeCount, long time) {
        if (DEBUG) {
            PoolRegistry.updatePool(pool, poolSize, maxSize, activeCount, time);
        }
    }

    // QueueRegistry
    public static void updateQueue(String queue, int size) {
        if (DEBUG) {
            QueueRegistry.updateQueue(queue, size);
        }
    }


    // Counter data
    public static long getBeginCount() {
        return DEBUG ? CounterStore.getBeginCount() : 0;
    }

    public static long getEndCount() {
        return DEBUG ? CounterStore.getEndCount() : 0;
    }

    public static List<TaskCounter> getCounterSnapshot() {
        // null here means either that DEBUG is off or that nothing has been recorded yet; the
        // other snapshot getters behave the same way.
        return DEBUG ? CounterStore.getCounterSnapshot() : null;
    }


    // Task data
    public static long getTaskCount() {
        return DEBUG ? TaskRegistry.getTaskCount() : 0;
    }

    public static long getCancelledCount() {
        return DEBUG ? TaskRegistry.getCancelledCount() : 0;
    }

    public static long getExceptionCount() {
        return DEBUG ? TaskRegistry.getExceptionCount() : 0;
    }

    public static long getCompletedCount() {
        return DEBUG ? TaskRegistry.getCompletedCount() : 0;
    }

    public static List<TaskRecord> getTaskSnapshot() {
        return DEBUG ? TaskRegistry.getTaskSnapshot() : null;
    }


    // Worker data
    public static long getActiveWorkerCount() {
        return DEBUG ? WorkerRegistry.getActiveCount() : 0;
    }

    public static long getWorkerStartCount() {
        return DEBUG ? WorkerRegistry.getWorkerStartCount() : 0;
    }

    public static long getWorkerEndCount() {
        return DEBUG ? WorkerRegistry.getWorkerEndCount() : 0;
    }

    public static List<WorkerRecord> getWorkerSnapshot() {
        return DEBUG ? WorkerRegistry.getWorkerSnapshot() : null;
    }

    // Pool data
    public static int getPoolCount() {
        return DEBUG ? PoolRegistry.getPoolCount() : 0;
    }

    public static List<PoolStats> getPoolSnapshot() {
        return DEBUG ? PoolRegistry.getPoolSnapshot() : null;
    }

    // Queue data
    public static int getQueueCount() {
        return DEBUG ? QueueRegistry.getQueueCount() : 0;
    }

    public static List<QueueStats> getQueueSnapshot() {
        return DEBUG ? QueueRegistry.getQueueSnapshot() : null;
    }
}
