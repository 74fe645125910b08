/*
 * Delivers task lifecycle notifications to subclass hooks later, not on the caller's stack. Each
 * public notify method packs the group name, the task and an optional error into an OptMessage
 * tagged with a type code, then posts it to an AbstractOpt. That AbstractOpt is built from the
 * constructor's useWorkerThread flag and looper. When it handles a message it calls dispatchOpt,
 * which casts the arguments back, calls the matching abstract hook and then releases the message.
 */
package com.sc.lazada.core.job.taskmanager;

import android.os.Looper;

import com.sc.lazada.core.job.base.JobError;
import com.sc.lazada.core.job.base.opt.AbstractOpt;
import com.sc.lazada.core.job.base.opt.IOpt;
import com.sc.lazada.core.job.base.opt.OptMessage;
import com.sc.lazada.core.job.task.SubmitTask;

/**
 * Asynchronous notify dispatcher.
 */
abstract class NotifyDispatcher implements INotify {

    private IOpt optHandler;
    /**
     * These type codes link each notify method to its case in dispatchOpt, so a code and its case
     * must change together.
     */
    private static final int MSG_TASK_BEFORE_EXECUTE = 6;
    private static final int MSG_TASK_DONE = 7;
    private static final int MSG_TASK_CANCELED = 8;
    private static final int MSG_TASK_EXCEPTION = 9;

    NotifyDispatcher(boolean useWorkerThread, Looper workerLooper) {
        initOptHandler(useWorkerThread, workerLooper);
    }

    private void initOptHandler(boolean useThread, Looper workerLooper) {
        optHandler = new AbstractOpt(useThread, workerLooper) {
            @Override
            public void doOpt(OptMessage message) {
                dispatchOpt(message);
            }
        };
    }

    /**
     * Runs wherever the AbstractOpt delivers messages. A type with no matching case calls no hook,
     * but the message is still released.
     */
    private void dispatchOpt(OptMessage msg) {
        switch (msg.type) {
            case MSG_TASK_BEFORE_EXECUTE:
                onTaskBeforeExecute((String) msg.arg1, (SubmitTask) msg.arg2);
                break;
            case MSG_TASK_CANCELED:
                onTaskCanceled((String) msg.arg1, (SubmitTask) msg.arg2);
                break;
            case MSG_TASK_EXCEPTION:
                onTaskException((String) msg.arg1, (SubmitTask) msg.arg2, (JobError) msg.arg3);
                break;
            case MSG_TASK_DONE:
                onTaskDone((String) msg.arg1, (SubmitTask) msg.arg2);
                break;
        }
        // Release happens after the hook returns, so a hook must read what it needs during the
        // call and must not keep the message.
        msg.release();
    }

    @Override
    public final void notifyTasException(String groupName, SubmitTask task, JobError e) {
        // Only the exception notification fills the third argument; the other three pass null.
        optHandler.postOpt(OptMessage.obtainWithExtra(MSG_TASK_EXCEPTION, groupName, task, e));
    }

    @Override
    public final void notifyTaskBeforeExecute(String groupName, SubmitTask task) {
        optHandler.postOpt(OptMessage.obtainWithExtra(MSG_TASK_BEFORE_EXECUTE, groupName, task, null));
    }

    @Override
    public final void notifyTaskCanceled(String groupName, SubmitTask task) {
        optHandler.postOpt(OptMessage.obtainWithExtra(MSG_TASK_CANCELED, groupName, task, null));
    }

    @Override
    public final void notifyTaskDone(String groupName, SubmitTask task) {
        optHandler.postOpt(OptMessage.obtainWithExtra(MSG_TASK_DONE, groupName, task, null));
    }

    protected abstract void onTaskBeforeExecute(String groupName, SubmitTask task);

    protected abstract void onTaskException(String groupName, SubmitTask task, JobError e);

    protected abstract void onTaskDone(String groupName, SubmitTask task);

    protected abstract void onTaskCanceled(String groupName, SubmitTask task);
}
