/*
 * Moves every task-control request onto one HandlerThread so subclass implementations do their
 * work on a single thread. Each public ITaskManager method only wraps its argument in an
 * OptMessage with a type code and posts it to an AbstractOpt bound to that thread's looper. On
 * that thread, dispatchOpt routes the message to a private do-method. The do-method calls the
 * abstract hook and then releases the TaskOption or RunningFlag, after which the message itself is
 * released. Callers give up their TaskOption or RunningFlag when they post it and must not use it
 * afterwards.
 */
package com.sc.lazada.core.job.taskmanager;

import android.os.HandlerThread;
import android.os.Looper;

import com.sc.lazada.core.job.TaskOption;
import com.sc.lazada.core.job.base.LoggingHandlerThread;
import com.sc.lazada.core.job.base.opt.AbstractOpt;
import com.sc.lazada.core.job.base.opt.IOpt;
import com.sc.lazada.core.job.base.opt.OptMessage;
import com.sc.lazada.core.job.monitor.JobTrace;

/**
 * Task manager proxy, task will be processed on single thread in order to prevent synchronized operation.
 */
abstract class TaskManagerProxy implements ITaskManager {

    private static final String TAG = "TaskManagerProxy";
    private static final int MSG_SUBMIT_TASK = 0;
    private static final int MSG_CANCEL_TASK = 1;
    private static final int MSG_CANCEL_GROUP = 2;
    private static final int MSG_MODIFY_PRIORITY = 3;
    private static final int MSG_RUNNING_FLAG = 4;

    private HandlerThread handlerThread;
    private IOpt optHandler;

    /**
     * Counts the instance in JobTrace, then starts the thread and handler before any request can
     * be posted.
     */
    public TaskManagerProxy(TaskManagerConfig config) {
        JobTrace.countBegin(getClass().getSimpleName());
        initialize(config);
    }

    private void initialize(TaskManagerConfig config) {
        // The thread is started first because the handler below needs its looper.
        handlerThread = LoggingHandlerThread.startThread("pool main", config.poolSize);
        optHandler = new AbstractOpt(true, handlerThread.getLooper()) {
            @Override
            public void doOpt(OptMessage message) {
                dispatchOpt(message);
            }
        };
        // setupConfig is an abstract call made during construction, so subclass fields that are
        // set in the subclass's own constructor or field initializers are not yet assigned when it
        // runs.
        setupConfig(config);
    }

    /**
     * Gives subclasses the looper of the single request thread so they can attach their own
     * handlers to it.
     */
    protected final Looper getLooper() {
        return handlerThread.getLooper();
    }

    @Override
    public final void submitTask(TaskOption info) {
        JobTrace.beginTrace("TaskManagerProxy--submitTask");
        // The submission is only queued here, and all scheduling happens later on the request
        // thread. The caller must not reuse info, because it is released after scheduling.
        optHandler.postOpt(OptMessage.obtain(MSG_SUBMIT_TASK, info, null));
        JobTrace.endTrace();
    }

    @Override
    public final void cancelTask(TaskOption info) {
        // The one-argument form leaves running tasks alone.
        cancelTask(info, false);
    }

    @Override
    public final void cancelTask(TaskOption info, boolean cancelRunning) {
        JobTrace.beginTrace("TaskManagerProxy--cancelTask");
        // The boolean is boxed into the second argument and unboxed again in dispatchOpt.
        optHandler.postOpt(OptMessage.obtain(MSG_CANCEL_TASK, info, cancelRunning));
        JobTrace.endTrace();
    }

    @Override
    public final void cancelAllTasksInGroup(TaskOption info) {
        JobTrace.beginTrace("TaskManagerProxy--cancelAllTasksInGroup");
        // Group cancellation always passes false for includingRunning, so tasks of the group that
        // are already running are left alone.
        optHandler.postOpt(OptMessage.obtain(MSG_CANCEL_GROUP, info, null));
        JobTrace.endTrace();
    }

    @Override
    public final void modifyPriority(TaskOption info) {
        JobTrace.beginTrace("TaskManagerProxy--modifyPriority");
        optHandler.postOpt(OptMessage.obtain(MSG_MODIFY_PRIORITY, info, null));
        JobTrace.endTrace();
    }

    @Override
    public final void changeRunningFlag(RunningFlag flag) {
        JobTrace.beginTrace("TaskManagerProxy--setRunningFlag");
        optHandler.postOpt(OptMessage.obtain(MSG_RUNNING_FLAG, flag, null));
        JobTrace.endTrace();
    }

    private void dispatchOpt(OptMessage msg) {
        // Runs only on the request thread. A type with no matching case is ignored, but the
        // message is still released.
        switch (msg.type) {
            case MSG_SUBMIT_TASK:
                doSubmitTask((TaskOption) msg.arg1);
                break;
            case MSG_CANCEL_TASK:
                doCancelTask((TaskOption) msg.arg1, (Boolean) msg.arg2);
                break;
            case MSG_CANCEL_GROUP:
                doCancelAllTasksInGroup((TaskOption) msg.arg1);
                break;
            case MSG_MODIFY_PRIORITY:
                doModifyPriority((TaskOption) msg.arg1);
                break;
            case MSG_RUNNING_FLAG:
                handleRunningFlag((RunningFlag) msg.arg1);
        }
        msg.release();
    }

    private void doSubmitTask(TaskOption info) {
        JobTrace.beginTrace("TaskManagerProxy--doSubmitTask");
        // For a cross-group task, any same-named task is cancelled first, including running ones.
        // This happens before the new one is scheduled, so the cancel never hits the task just
        // added.
        if (info.isCrossGroup()) {
            cancelTaskByName(info.getName(), info.getGroupName(), true);
        }
        scheduleTask(info);
        // release info object after schedule completely
        info.release();
        JobTrace.endTrace();
    }

    private void doCancelTask(TaskOption info, boolean cancelRunning) {
        JobTrace.beginTrace("TaskManagerProxy--doCancelTask");
        cancelTaskByName(info.getName(), info.getGroupName(), cancelRunning);
        info.release();
        JobTrace.endTrace();
    }

    private void doCancelAllTasksInGroup(TaskOption info) {
        JobTrace.beginTrace("TaskManagerProxy--doCancelAllTasksInGroup");
        cancelGroupTasks(info.getGroupName(), false);
        info.release();
        JobTrace.endTrace();
    }

    private void doModifyPriority(TaskOption info) {
        JobTrace.beginTrace("TaskManagerProxy--doModifyPriority");
        // The priority in info is applied to the whole group it names, not to a single task.
        setGroupPriority(info.getGroupName(), info.getPriority());
        info.release();
        JobTrace.endTrace();
    }

    private void handleRunningFlag(RunningFlag flag) {
        JobTrace.beginTrace("TaskManagerProxy--handleRunningFlag");
        applyRunningFlag(flag);
        // The flag is released only after applyRunningFlag returns, so the hook must not keep it.
        flag.release();
        JobTrace.endTrace();
    }

    /**
     * Common task manager initialization methods for normal setting
     */
    protected abstract void setupConfig(TaskManagerConfig config);
    /**
     * Called on the request thread for each changeRunningFlag call.
     */
    protected abstract void applyRunningFlag(RunningFlag flag);

    /**
     * Task control methods.
     */
    protected abstract void scheduleTask(TaskOption info);
    /**
     * Like every hook here, these are called only through dispatchOpt on the request thread, one
     * at a time.
     */
    protected abstract void cancelTaskByName(String taskName, String group, boolean cancelRunning);
    protected abstract void cancelGroupTasks(String groupName, boolean includingRunning);
    protected abstract void setGroupPriority(String groupName, int priority);

}
