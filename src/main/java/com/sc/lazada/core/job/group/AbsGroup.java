/*
 * Implements the shared add, pop and filtered-delete flow for task groups, on top of storage
 * primitives and hooks that each subclass supplies. Every change runs storage first, then the
 * hooks, then recomputes basePriority through computePriority, so getPriority follows the task
 * next in line plus the caller's offset. Pop and delete both work from the highest index down, the
 * position that NormalGroup and SerialGroup read in computePriority.
 */
package com.sc.lazada.core.job.group;

import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.job.base.JobError;
import com.sc.lazada.core.job.monitor.JobTrace;
import com.sc.lazada.core.job.priority.Priority;
import com.sc.lazada.core.job.task.ITask;

/**
 * 任务组的公共实现。
 */

abstract class AbsGroup extends BaseGroup {

    private String name;
    /**
     * 任务组偏移量
     */
    private int priorityOffset = 0;
    /**
     * Cached result of computePriority, refreshed after each add, each pop and each deletion of
     * the last task; the add hooks receive the value from before the refresh.
     */
    private int basePriority = Priority.PRIORITY_NORMAL;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getPriority() {
        // Example: basePriority 200 with an offset of -180 gives 20.
        return basePriority + priorityOffset;
    }

    @Override
    public void setPriorityOffset(int priorityOffset) {
        this.priorityOffset = priorityOffset;
    }

    abstract int computePriority();

    @Override
    abstract boolean doIsEmpty();

    abstract boolean acceptsTask(ITask v);

    abstract void onTaskAdding(ITask task, int priority);

    abstract void onTaskAdded(ITask task, int priority);

    abstract void onTaskDeleted(ITask task);

    abstract boolean isRunnable(int priority);

    abstract ITask doGetTask(int index);

    abstract void onTaskRemoved(ITask task, int priority);

    @Override
    final boolean doAdd(ITask task) {
        if (task == null)
            return false;

        // A rejected task is marked status 6, logged with error 0 and released here, so the caller
        // must not use it after a false return.
        if (!acceptsTask(task)) {
            task.setStatus(6);
            JobTrace.logTaskResult(task, JobError.obtain(0));
            task.release();
            return false;
        }

        // Hooks see the priority from before this task; updatePriority runs only after the task is
        // stored, marked status 1 and logged.
        onTaskAdding(task, basePriority);
        doAddTask(task);
        onTaskAdded(task, basePriority);
        task.setStatus(1);
        JobTrace.logTask(task, name);
        updatePriority();
        return true;
    }

    @Override
    final ITask doRemove() {
        // When the subclass says it cannot run, as SerialGroup does while a popped task is still
        // out, nothing is removed.
        if (!isRunnable(basePriority)) {
            return null;
        }
        // When thread-safe, getCount takes the lock again inside pop; ReentrantLock lets the
        // thread already holding it re-enter.
        int count = getCount();
        for (int i = count - 1; i >= 0; i--) {
            ITask task = doRemoveTask(i);
            if (JobTrace.DEBUG) {
                LazadaLog.debug("AbsGroup" + name + " -- remove -- " + task);
            }
            // A null slot is dropped and the scan moves to the next lower index.
            if (task == null) {
                continue;
            }
            // Priority is refreshed before onTaskRemoved, so that hook receives the priority of
            // the new last task.
            updatePriority();
            onTaskRemoved(task, basePriority);
            return task;
        }
        return null;
    }

    @Override
    final void doDelete(IDeleteFilter filter) {
        if (filter == null)
            return;

        final int size = doGetCount();
        if (size == 0) {
            JobTrace.endTrace();
            return;
        }
        boolean isHeadChanged = false;
        final int end = size - 1;
        // Scanning from the end keeps the indices below pos valid after each removal.
        for (int pos = end; pos >= 0; pos--) {
            ITask task = doGetTask(pos);
            if (filter.canDelete(task)) {
                // Only the last position feeds computePriority, so removing any other task leaves
                // basePriority unchanged.
                if (pos == end) {
                    isHeadChanged = true;
                }
                doRemoveTask(pos);
                // Null entries are removed without hooks or release.
                if (task != null) {
                    onTaskDeleted(task);
                    task.release();
                }
            }
        }
        if (isHeadChanged) {
            updatePriority();
        }
    }

    @Override
    protected void doReset(boolean clear) {
        priorityOffset = 0;
        basePriority = Priority.PRIORITY_NORMAL;
        name = null;
    }

    abstract void doAddTask(ITask element);

    abstract ITask doRemoveTask(int position);

    private void updatePriority() {
        this.basePriority = this.computePriority();
    }
}
