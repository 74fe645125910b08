package com.sc.lazada.core.job.base.timeout;

import com.sc.lazada.core.job.base.UniqueItem;
import com.sc.lazada.core.job.monitor.JobTrace;

/**
 * Base for tasks that can time out.
 */
public class TimeOutTask extends UniqueItem {
    /**
     * Stays 0 until setTimeOut is called.
     */
    private long deadline = 0;

    protected TimeOutTask(long uniqueId) {
        JobTrace.countBegin(this.getClass().getSimpleName());
        setUniqueId(uniqueId);
    }

    /**
     * Deadline to fire timeout,
     * result return by System.nanoTime()
     */

    long getDeadline() {
        return deadline;
    }

    public void setTimeOut(long seconds) {
        // Example: 5 s gives nanoTime() + 5,000,000,000. Set it before addTimeOut, because
        // changing it while the task is in the checker's list breaks the list's order.
        deadline = System.nanoTime() + seconds * 1000 * 1000 * 1000;
    }


    /**
     * Called when the task timed out; do your own work in onTimeOut.
     */
    protected void onTimeOut() {

    }

    protected void clear() {
        resetUniqueId();
        deadline = 0;
    }

    /**
     * Final, so subclasses reset their own state by overriding clear().
     */
    public final void release() {
        clear();
    }


}
