/*
 * FutureTask wrapper that binds an ITask to the group it was queued under and gives it a
 * nanoTime-based id used for equality and hashing. The one-argument constructor runs the task's
 * Callable under the default group "net"; the two-argument one runs its Runnable with a null
 * result under the given group. run wraps the FutureTask execution with tracing and timing, and
 * the poster records the server name and queue sizes.
 */
package com.sc.lazada.core.job.task;

import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.job.base.IUniqueItem;
import com.sc.lazada.core.job.monitor.JobTrace;

import java.util.concurrent.FutureTask;

public class SubmitTask<T> extends FutureTask<T> implements IUniqueItem {

    private ITask task;
    private String groupName;
    private long uniqueId;
    private static final String DEFAULT_GROUP_NAME = "net";
    private String serverName;
    private int minorQueueSize;
    private int primeQueueSize;

    public SubmitTask(ITask task) {
        // Requires task.getCallable() to be non-null, since FutureTask rejects a null callable
        // with a NullPointerException.
        super(task.getCallable());
        this.task = task;
        this.groupName = DEFAULT_GROUP_NAME;
        this.setUniqueId(System.nanoTime());
        JobTrace.countBegin(this.getClass().getSimpleName());
    }

    public SubmitTask(String group, ITask task) {
        // FutureTask adapts the Runnable into a Callable that yields null; a null runnable is
        // rejected the same way.
        super(task.getRunnable(), null);
        this.task = task;
        this.groupName = group;
        this.setUniqueId(System.nanoTime());
        JobTrace.countBegin(this.getClass().getSimpleName());
    }

    public final ITask getTask() {
        return task;
    }

    public final String getGroupName() {
        return groupName;
    }

    @Override
    public final long getUniqueId() {
        return uniqueId;
    }

    @Override
    public final void setUniqueId(long id) {
        uniqueId = id;
    }

    @Override
    public void run() {
        if (JobTrace.DEBUG) {
            LazadaLog.debug("SubmitTask -- begin " + " " + this);
        }
        JobTrace.beginTrace("SubmitTask--run");
        final ITask t = task;
        String name = t == null ? "" : t.getName();

        if (t instanceof BaseTask2) {
            ((BaseTask2) t).getCreateTime();
        }
        long beginRun = System.currentTimeMillis();
        try {
            // The finally block ends the trace and logs the elapsed time however super.run
            // returns; usedTime / 1000 is integer division, so 1999 ms logs as 1.
            super.run();
        } finally {
            long endRun = System.currentTimeMillis();
            long usedTime = endRun - beginRun;
            if (JobTrace.DEBUG) {
                LazadaLog.debug(
                        "SubmitTask -- task : " + name + " used seconds :" + (usedTime / 1000));
            }
            JobTrace.endTrace();
            if (JobTrace.DEBUG) {
                LazadaLog.debug("SubmitTask -- end " + " " + this);
            }
        }
    }

    @Override
    public boolean isDone() {
        return super.isDone();
    }

    @Override
    public void resetUniqueId() {
        uniqueId = 0;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits: id 0x100000002 gives 0x100000003, which casts to 3.
        return (int) (uniqueId ^ (uniqueId >>> 32));
    }

    @Override
    public boolean equals(Object obj) {
        // Two SubmitTasks are equal when their unique ids match, whatever task or group they wrap.
        if (obj == null || !(obj instanceof SubmitTask)) {
            return false;
        }
        SubmitTask<?> another = (SubmitTask<?>) obj;
        return (uniqueId == another.uniqueId);
    }

    @Override
    public String toString() {
        return "[SubmitTask] done + " + isDone() + " gpName " + groupName + " task : \n" + task;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setMinorQueueSize(int minorQueueSize) {
        this.minorQueueSize = minorQueueSize;
    }

    public void setPrimeQueueSize(int primeQueueSize) {
        this.primeQueueSize = primeQueueSize;
    }

}
