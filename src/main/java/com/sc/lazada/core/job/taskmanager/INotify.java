/*
 * Callbacks through which a pool reports each task's start, failure, completion and cancellation,
 * tagged with the pool's name.
 */
package com.sc.lazada.core.job.taskmanager;

import com.sc.lazada.core.job.base.JobError;
import com.sc.lazada.core.job.task.SubmitTask;

interface INotify {
    void notifyTaskBeforeExecute(String poolName, SubmitTask task);
    void notifyTasException(String poolName, SubmitTask task, JobError error);
    void notifyTaskDone(String poolName, SubmitTask task);
    void notifyTaskCanceled(String poolName, SubmitTask task);
}
