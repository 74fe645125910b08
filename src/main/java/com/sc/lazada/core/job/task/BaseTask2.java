/*
 * Poolable unit of work holding a Runnable or Callable with its name, priority, stop flag, timeout
 * and lifecycle status. obtain reuses an instance from a shared pool of up to 20 or builds a new
 * one, and release wipes all fields and returns it there. Status only moves forward, and each
 * accepted change calls onStatusChanged for subclasses.
 */
package com.sc.lazada.core.job.task;

import android.support.v4.util.Pools;

import com.sc.lazada.core.job.base.UniqueItem;
import com.sc.lazada.core.job.monitor.JobTrace;
import com.sc.lazada.core.job.priority.Priority;

import java.util.concurrent.Callable;

public class BaseTask2 extends UniqueItem implements ITask {

    private String name;
    private boolean canStop = true;
    private volatile int status = TaskStatus.STATUS_INIT;
    private int priority = Priority.PRIORITY_NORMAL;
    private Runnable runnable;
    private Callable callable;
    private long timeOut;
    /**
     * Package-private so the obtain methods here and in SerialTask can restamp it on a reused
     * instance.
     */
    long createTime;

    private static Pools.SynchronizedPool<BaseTask2> POOL =
            new Pools.SynchronizedPool<>(20);

    private static boolean POOL_ENABLED = true;

    protected BaseTask2() {
        JobTrace.countBegin(this.getClass().getSimpleName());
        createTime = System.currentTimeMillis();
    }

    @Override
    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public final int getPriority() {
        return this.priority;
    }

    @Override
    public final void setCanStop(boolean stop) {
        this.canStop = stop;
    }

    @Override
    public final boolean isCanStop() {
        return this.canStop;
    }

    @Override
    public final void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    @Override
    public final long getTimeOut() {
        return this.timeOut;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public final void setStatus(int status) {
        // Status is monotonic: a value not greater than the current one is ignored and fires
        // nothing. From RUNNING (3), setStatus(READY, 2) is dropped, while setStatus(DONE, 4)
        // stores 4 and calls onStatusChanged(4).
        if (this.status >= status) {
            return;
        }
        this.status = status;
        JobTrace.beginTrace("BaseTask --onStatusChanged");
        onStatusChanged(status);
        JobTrace.endTrace();
    }

    /**
     * Hook for subclasses, called after each accepted status change; empty here.
     */
    void onStatusChanged(int newStatus) {

    }

    @Override
    public final int getStatus() {
        return this.status;
    }

    @Override
    public final Runnable getRunnable() {
        return this.runnable;
    }

    @Override
    public final void setRunnable(Runnable r) {
        this.runnable = r;
    }

    @Override
    public Callable getCallable() {
        return callable;
    }

    @Override
    public void setCallable(Callable callable) {
        this.callable = callable;
    }

    @Override
    public String toString() {
        return "[Task] + name " + name + " status " + status + " priority " + priority;
    }

    /**
     * Writes status straight back to INIT, past the forward-only check in setStatus, so a reused
     * task starts fresh. added chooses whether this instance goes into this class's pool;
     * SerialTask passes false and uses its own pool instead.
     */
    protected void recycle(boolean added) {
        runnable = null;
        callable = null;
        canStop = true;
        name = null;
        resetUniqueId();
        status = TaskStatus.STATUS_INIT;
        priority = Priority.PRIORITY_NORMAL;
        createTime = 0l;
        timeOut = 0l;
        if (added && POOL_ENABLED) {
            POOL.release(this);
        }
    }

    @Override
    public final void release() {
        recycle(true);
    }

    /**
     * Falls back to a new instance when pooling is off or the pool is empty; either way it stamps
     * the name, runnable, stop flag and a fresh nanoTime unique id.
     */
    public static BaseTask2 obtain(Runnable runnable, String name, boolean canStop) {
        BaseTask2 res = null;
        if (POOL_ENABLED) {
            res = POOL.acquire();
        }
        if (res == null) {
            res = new BaseTask2();
        } else {
            JobTrace.countEnd("Task");
            res.createTime = System.currentTimeMillis();
        }
        res.setName(name);
        res.setRunnable(runnable);
        res.setCanStop(canStop);
        res.setStatus(TaskStatus.STATUS_INIT);
        res.setUniqueId(System.nanoTime());
        return res;
    }
}
