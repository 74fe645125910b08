/*
 * Timeout entries for submitted tasks, recycled through a synchronized pool that holds up to five.
 * obtain returns null when the task's timeout is zero or negative. Otherwise it reuses a pooled
 * object or creates one, then sets the timeout, the unique id and a weak reference to the task.
 * When onTimeOut fires, a task that still exists and is not done is cancelled with interruption.
 * clear drops the reference and offers the object back to the pool.
 */
package com.sc.lazada.core.job.taskmanager;

import android.support.v4.util.Pools;

import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.job.base.timeout.TimeOutTask;
import com.sc.lazada.core.job.monitor.JobTrace;
import com.sc.lazada.core.job.task.SubmitTask;

import java.lang.ref.WeakReference;

class TaskTimeoutObj extends TimeOutTask {

    private static boolean POOL_ENABLED = true;
    private WeakReference<SubmitTask> taskRef;
    /**
     * At most five idle objects are kept. When the pool is full, a released object is not kept and
     * is left to garbage collection.
     */
    private static Pools.SynchronizedPool<TaskTimeoutObj> POOL = new Pools.SynchronizedPool<TaskTimeoutObj>(5);

    protected TaskTimeoutObj(long id) {
        super(id);
    }

    @Override
    protected void onTimeOut() {
        super.onTimeOut();
        // The task is held weakly so a pending timeout does not keep it alive. If it has already
        // been collected this is null and nothing is cancelled.
        SubmitTask depose = taskRef.get();
        if (JobTrace.DEBUG) {
          LazadaLog.debug("SerialTaskTimeOutObj -- timeout " + depose);
        }
        if (depose != null && !depose.isDone()) {
            depose.cancel(true);
        }
    }

    @Override
    protected void clear() {
        super.clear();
        taskRef = null;
        if (POOL_ENABLED) {
            POOL.release(this);
        }
    }

    static TaskTimeoutObj obtain(SubmitTask depose) {
        // Callers must handle null here, since a timeout of zero or less means the task gets no
        // timeout entry.
        if (depose.getTask().getTimeOut() <= 0) {
            return null;
        }
        TaskTimeoutObj given=null;
        if (POOL_ENABLED) {
            given = POOL.acquire();
        }
        long id = uniqueIdOf(depose);
        if (given == null) {
            given = new TaskTimeoutObj(id);
        } else {
            JobTrace.countEnd("TaskTimeOutObj");
        }
        given.setTimeOut(depose.getTask().getTimeOut());
        given.taskRef = new WeakReference<SubmitTask>(depose);
        given.setTimeOut(depose.getTask().getTimeOut());
        // The id is set again because a pooled object still carries the id of the task it last
        // served.
        given.setUniqueId(id);
        return given;
    }

    static long uniqueIdOf(SubmitTask depose) {
        return depose.getUniqueId();
    }

}
