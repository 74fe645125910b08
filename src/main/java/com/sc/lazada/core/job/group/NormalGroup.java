/*
 * Keeps tasks in a SortedList ordered by ascending priority value, plus a list of names that
 * rejects a second task whose name is already held. pop takes the last element, the one with the
 * largest priority value, and computePriority reads that same element. Instances come from a pool
 * of up to ten through obtain and go back to it when released.
 */
package com.sc.lazada.core.job.group;

import android.support.v4.util.Pools;
import android.support.v7.util.SortedList;

import com.sc.lazada.core.job.monitor.JobTrace;
import com.sc.lazada.core.job.priority.Priority;
import com.sc.lazada.core.job.task.ITask;

import java.util.ArrayList;
import java.util.List;

public class NormalGroup extends AbsGroup {

    private static Pools.SynchronizedPool<NormalGroup> pool = new Pools.SynchronizedPool<>(10);
    private static boolean poolingEnabled = true;

    private SortedList<ITask> tasks;
    /**
     * Names of the tasks currently held; added after storage and removed on pop or delete, so a
     * name can be added again once its task leaves.
     */
    private List<String> names;

    @Override
    protected void doAddTask(ITask task) {
        tasks.add(task);
    }

    @Override
    int doGetCount() {
        return tasks.size();
    }

    @Override
    protected ITask doRemoveTask(int index) {
        return tasks.removeItemAt(index);
    }

    @Override
    protected boolean doIsEmpty() {
        return tasks.size() == 0;
    }

    @Override
    protected boolean acceptsTask(ITask task) {
        // names.contains is a linear scan over every held name.
        return task != null && !names.contains(task.getName());
    }

    @Override
    protected void onTaskAdding(ITask task, int priority) {
    }

    @Override
    protected void onTaskAdded(ITask task, int priority) {
        names.add(task.getName());
    }

    @Override
    protected void onTaskDeleted(ITask task) {
        if (task != null) {
            names.remove(task.getName());
        }
    }

    @Override
    protected int computePriority() {
        // Example: tasks with priorities 20 and 380 give 380; an empty group gives
        // PRIORITY_NORMAL, 200.
        return this.tasks.size() == 0 ? Priority.PRIORITY_NORMAL : this.tasks.get(this.tasks.size() - 1).getPriority();
    }

    @Override
    protected boolean isRunnable(int priority) {
        return true;
    }

    @Override
    protected ITask doGetTask(int index) {
        return tasks.get(index);
    }

    @Override
    protected void onTaskRemoved(ITask task, int priority) {
        if (task != null) {
            names.remove(task.getName());
        }
    }

    @Override
    protected void doReset(boolean clear) {
        // AbsGroup's reset clears only name, offset and base priority and ignores the flag;
        // whether to pool is decided here.
        super.doReset(false);
        names.clear();
        tasks.clear();
        if (clear && poolingEnabled) {
            pool.release(this);
        }
    }

    private static class ListCallBack extends SortedList.Callback<ITask> {

        private NormalGroup normalTaskGroup;

        ListCallBack(NormalGroup group) {
            this.normalTaskGroup = group;
            JobTrace.countBegin("ListCallBack");
        }

        @Override
        public int compare(ITask o1, ITask o2) {
            return normalTaskGroup.compareTasks(o1, o2);
        }

        /**
         * Change notifications go nowhere; the list serves only as sorted storage.
         */
        @Override
        public void onInserted(int position, int count) {

        }

        @Override
        public void onRemoved(int position, int count) {

        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {

        }

        @Override
        public void onChanged(int position, int count) {

        }

        @Override
        public boolean areContentsTheSame(ITask oldItem, ITask newItem) {
            return oldItem.getStatus() == newItem.getStatus() && oldItem.getName().equals(newItem.getName());
        }

        /**
         * Items count as the same when their names match, the same key that names keeps unique.
         */
        @Override
        public boolean areItemsTheSame(ITask item1, ITask item2) {
            return item1.getName().equals(item2.getName());
        }
    }

    public NormalGroup() {
        names = new ArrayList<>(20);
        tasks = new SortedList<ITask>(ITask.class, new SortedList.BatchedCallback(new ListCallBack(this)), 20);
    }

    private int compareTasks(ITask left, ITask right) {
        // A null task counts as priority 0. Example: 20 against 200 returns -1, so the 20 task
        // sorts first and the 200 task sits last.
        int l = left == null ? 0 : left.getPriority();
        int r = right == null ? 0 : right.getPriority();
        if (l == r) return 0;
        return (l < r) ? -1 : 1;
    }

    public static NormalGroup obtain(final String name, boolean isSafe) {
        NormalGroup group = null;
        if (poolingEnabled) {
            // acquire returns null when the pool is empty, which leads to a new instance below.
            group = pool.acquire();
        }
        if (group == null) {
            group = new NormalGroup();
        } else {
            JobTrace.countEnd("NormalGroup");
        }

        group.setName(name);
        // Set on every obtain because release cleared the lock and the flag.
        group.setThreadSafe(isSafe);
        return group;
    }

}
