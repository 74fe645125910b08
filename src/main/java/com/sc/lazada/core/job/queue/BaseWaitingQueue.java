/*
 * Gives the waiting queue one lock-or-not policy: every public operation is final and forwards to
 * a package-private abstract step. That step is wrapped in a ReentrantLock only when thread safety
 * was switched on through setThreadSafe. Failures under the lock become sentinel results: null for
 * add and pop, false for remove, -1 for size, and nothing for modifyPriority. The unguarded path
 * lets exceptions propagate. With the lock on, a pop cannot run while a priority change is moving
 * a group, because the same lock guards popping, counting and reprioritising.
 */
package com.sc.lazada.core.job.queue;

import android.util.Pair;

import com.sc.lazada.core.job.TaskOption;
import com.sc.lazada.core.job.task.ITask;

import java.util.concurrent.locks.ReentrantLock;

abstract class BaseWaitingQueue implements IWaitingQueue {

    private ReentrantLock lock;
    private boolean threadSafe;

    /**
     * Call this before use; only a true argument creates the lock that the guarded branches depend
     * on.
     */
    public void setThreadSafe(boolean threadSafe) {
        this.threadSafe = threadSafe;
        if (threadSafe) {
            lock = new ReentrantLock();
        }
    }

    public boolean isThreadSafe() {
        return threadSafe;
    }

    @Override
    public final ITask add(TaskOption option) {
        if (!this.threadSafe) {
            return addTask(option);
        }

        try {
            lock.lock();
            return addTask(option);
        } catch (Exception e) {
            return null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns the next task across all priorities, or null when nothing is ready or the subclass
     * threw while locked.
     */
    @Override
    public final Pair<String, ITask> pop() {
        if (!this.threadSafe) {
            return popNext();
        }

        try {
            lock.lock();
            return popNext();
        } catch (Exception e) {
            return null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same as pop() but limited to groups whose priority value is at most the argument.
     */
    @Override
    public final Pair<String, ITask> pop(int priority) {
        if (!this.threadSafe) {
            return popByPriority(priority);
        }
        try {
            lock.lock();
            return popByPriority(priority);
        } catch (Exception e) {
            return null;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean remove(String taskName, String groupName, boolean force) {
        if (!this.threadSafe) {
            return cancelByGroupAndName(taskName, groupName, force);
        }
        try {
            lock.lock();
            return cancelByGroupAndName(taskName, groupName, force);
        } catch (Exception e) {
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean remove(String groupName, boolean force) {
        if (!this.threadSafe) {
            return cancelByName(groupName, force);
        }

        try {
            lock.lock();
            return cancelByName(groupName, force);
        } catch (Exception e) {
            return false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Exceptions from the subclass are dropped silently in the locked branch, so callers get no
     * signal that the priority change failed.
     */
    @Override
    public final void modifyPriority(String groupName, int priorityDelta) {
        if (!this.threadSafe) {
            changePriority(groupName, priorityDelta);
        } else {
            try {
                lock.lock();
                changePriority(groupName, priorityDelta);
            } catch (Exception e) {
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * A result of -1 means the count failed under the lock, which callers can tell apart from an
     * empty queue's 0.
     */
    @Override
    public final int size(int priority) {
        if (!this.threadSafe) {
            return countByPriority(priority);
        }

        try {
            lock.lock();
            return countByPriority(priority);
        } catch (Exception e) {
            return -1;
        } finally {
            lock.unlock();
        }
    }


    abstract Pair<String, ITask> popNext();

    abstract ITask addTask(TaskOption option);

    abstract Pair<String, ITask> popByPriority(int priority);

    abstract int countByPriority(int priority);

    abstract boolean cancelByName(String groupName, boolean force);

    abstract boolean cancelByGroupAndName(String taskName, String groupName, boolean force);

    abstract void changePriority(String groupName, int priorityDelta);

}
