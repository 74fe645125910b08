/*
 * Runs its tasks one at a time in arrival order: new tasks go to the front of a LinkedList, pop
 * takes from the back, and pop returns nothing until the previously popped SerialTask reports
 * onDone. Only SerialTask instances are accepted, because each popped task gets this group
 * registered as its callback. A release that arrives while a task is out is deferred: the group is
 * parked in a name-keyed cache, obtain with the same name reclaims it, and otherwise onDone
 * finishes the release and pools it.
 */
package com.sc.lazada.core.job.group;

import android.support.v4.util.Pools;

import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.job.monitor.JobTrace;
import com.sc.lazada.core.job.priority.Priority;
import com.sc.lazada.core.job.task.ITask;
import com.sc.lazada.core.job.task.SerialTask;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SerialGroup extends AbsGroup implements SerialTask.CallBack {

    private static LocalSynchronizedPools pool = new LocalSynchronizedPools(10);
    private static boolean poolingEnabled = true;

    /**
     * Set when a release arrives while a task is out; onDone completes the release, while
     * reclaiming through acquire or obtain clears it. onDone reads it once before taking the pool
     * lock.
     */
    private volatile boolean pendingRelease = false;

    private LinkedList<ITask> tasks;

    // 为true时组内没有正在执行的任务，可以弹出下一个任务
    private AtomicBoolean idle;

    @Override
    protected void doAddTask(ITask task) {
        // Front insertion plus removal at the highest index gives first-in, first-out order: with
        // A added and then B, A pops first.
        tasks.addFirst(task);
        if (JobTrace.DEBUG) {
            LazadaLog.debug("sGp" + getName() + " -- doAddTask -- " + task + " size " + tasks.size());
        }
    }

    @Override
    protected int doGetCount() {
        if (JobTrace.DEBUG) {
            LazadaLog.debug("sGp" + getName() + " -- doGetCount -- " + tasks.size());
        }
        return tasks.size();
    }

    @Override
    protected ITask doRemoveTask(int index) {
        if (JobTrace.DEBUG) {
            LazadaLog.debug("sGp" + getName() + " -- doRemoveTask -- " + tasks.size());
        }
        return tasks.remove(index);
    }

    @Override
    protected boolean doIsEmpty() {
        boolean result = tasks.size() == 0;
        if (JobTrace.DEBUG) {
            LazadaLog.debug("sGp" + getName() + " -- doIsEmpty -- " + result);
        }
        return result;
    }

    @Override
    protected boolean acceptsTask(ITask task) {
        //只能加SerialTask到当前任务组中
        return task instanceof SerialTask;
    }

    @Override
    protected void onTaskAdding(ITask task, int priority) {
    }

    @Override
    protected void onTaskAdded(ITask task, int priority) {
    }

    @Override
    protected void onTaskDeleted(ITask task) {
    }

    @Override
    protected int computePriority() {
        // The last element is the oldest task, the one pop returns next.
        return this.tasks.size() == 0 ? Priority.PRIORITY_NORMAL : this.tasks.get(this.tasks.size() - 1).getPriority();
    }

    @Override
    protected ITask doGetTask(int index) {
        return tasks.get(index);
    }

    @Override
    protected void onTaskRemoved(ITask task, int priority) {
        //注册回调
        ((SerialTask) task).setCallBack(this);
        // Marks the group busy so isRunnable blocks further pops until this task calls onDone.
        idle.set(false);
    }

    @Override
    protected boolean isRunnable(int priority) {
        return idle.get(); //判断是否可以执行当前任务
    }

    @Override
    protected void doReset(boolean clear) {
        if (JobTrace.DEBUG) {
            LazadaLog.debug("sGp" + getName() + " -- doReset --");
        }
        // Only an idle group is wiped and pooled; a busy one keeps its name and tasks, since
        // onDone needs getName to find its cache entry.
        if (idle.get()) {
            super.doReset(false);
            tasks.clear();
            if (clear && poolingEnabled) {
                pool.release(this);
            }
        } else {
            pendingRelease = true;
            if (clear && poolingEnabled) {
                // Cached under its name so a later obtain with that name gets this same instance
                // back along with its queued tasks.
                pool.cache(getName(), this);
            }
        }
    }

    @Override
    public void onDone() {
        if (JobTrace.DEBUG) {
            LazadaLog.debug("sGp" + getName() + " -- onDone -- " + (tasks.size() == 0));
        }
        idle.set(true);
        if (pendingRelease) {
            if (poolingEnabled) {
                // The flag is read again under the pool lock because acquire(key) may have
                // reclaimed the group and cleared it meanwhile; dropping the cache entry then
                // stops anyone reclaiming a group that is being released.
                synchronized (pool.lock) {
                    if (!pendingRelease) {
                        return;
                    }
                    pool.cancelCache(getName());
                }
            }
            // The group is idle now, so release reaches doReset(true) through the branch that
            // clears and pools it.
            release();
        }
    }

    /**
     * Fixed array of reusable groups plus an unbounded map of groups whose release waits on a
     * running task; every public method synchronizes on lock, which onDone also takes.
     */
    private static class LocalSynchronizedPools implements Pools.Pool<SerialGroup> {

        private final SerialGroup[] mPool;
        private HashMap<String, SerialGroup> cache;
        private int mPoolSize;
        private final Object lock;

        public LocalSynchronizedPools(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            lock = new Object();
            cache = new HashMap<>(10);
            mPool = new SerialGroup[maxPoolSize];
        }

        private boolean putInCache(String key, SerialGroup element) {
            cache.put(key, element);
            return true;
        }

        private boolean putInPool(SerialGroup instance) {
            // The identity check keeps the same group from being pooled twice; once the array is
            // full, the group is not kept.
            if (isInPool(instance)) {
                return false;
            }
            if (mPoolSize < mPool.length) {
                mPool[mPoolSize] = instance;
                mPoolSize++;
                return true;
            }
            return false;
        }

        private boolean isInPool(SerialGroup instance) {
            for (int i = 0; i < mPoolSize; i++) {
                if (mPool[i] == instance) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Takes from the top of the array, so the last group released is the first reused.
         */
        private SerialGroup getFromPool() {
            if (mPoolSize > 0) {
                final int lastPooledIndex = mPoolSize - 1;
                SerialGroup instance = mPool[lastPooledIndex];
                mPool[lastPooledIndex] = null;
                mPoolSize--;
                return instance;
            }
            return null;
        }

        public SerialGroup acquire(String key) {
            synchronized (lock) {
                // A cached group for this name wins over the array and has its deferred release
                // cancelled while the lock is held.
                SerialGroup group = cache.remove(key);
                if (group != null) {
                    group.pendingRelease = false;
                    return group;
                }
                return getFromPool();
            }
        }

        @Override
        public SerialGroup acquire() {
            synchronized (lock) {
                return getFromPool();
            }
        }

        public boolean cache(String key, SerialGroup group) {
            synchronized (lock) {
                return putInCache(key, group);
            }
        }

        public void cancelCache(String key) {
            synchronized (lock) {
                cache.remove(key);
            }
        }

        @Override
        public boolean release(SerialGroup group) {
            synchronized (lock) {
                return putInPool(group);
            }
        }
    }

    protected SerialGroup() {
        tasks = new LinkedList<>();
        idle = new AtomicBoolean(true);
    }

    public static SerialGroup obtain(final String name, boolean isSafe) {
        SerialGroup group = null;
        if (poolingEnabled) {
            group = pool.acquire(name);
        }
        if (group == null) {
            group = new SerialGroup();
        } else {
            JobTrace.countEnd("SerialGroup");
        }
        // A group pooled through onDone still has pendingRelease set, so it is cleared on every
        // reuse.
        group.pendingRelease = false;
        group.setName(name);
        group.setThreadSafe(isSafe);
        return group;
    }
}
