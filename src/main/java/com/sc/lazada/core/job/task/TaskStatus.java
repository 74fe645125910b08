/*
 * Ordered lifecycle codes for tasks; setStatus only moves upward through them, and any code above
 * RUNNING (DONE, CANCELED, EXCEPTION) counts as finished.
 */
package com.sc.lazada.core.job.task;

public class TaskStatus {
    public static final int STATUS_INIT      = 0;

    public static final int STATUS_PENDING   = 1;

    public static final int STATUS_READY     = 2;

    public static final int STATUS_RUNNING   = 3;

    public static final int STATUS_DONE      = 4;

    public static final int STATUS_CANCELED  = 5;

    public static final int STATUS_EXCEPTION = 6;

    public static boolean isFinished(int status) {
        return status > STATUS_RUNNING;
    }
}
