/*
 * Wraps each running-queue operation so subclasses implement only the unguarded add, remove and
 * cancel steps. When thread safety is on, each public call holds one ReentrantLock around the
 * subclass step. Under the lock, any exception from a subclass is swallowed and reported as false;
 * without the lock, exceptions reach the caller.
 */
package com.sc.lazada.core.job.queue;

import com.sc.lazada.core.job.task.SubmitTask;

import java.util.concurrent.locks.ReentrantLock;

abstract class BaseRunningQueue implements IRunningQueue {

    private ReentrantLock lock;
    private boolean threadSafe;

    /**
     * Call this before any operation. The lock exists only after a call with true, and the flag
     * alone picks the guarded or unguarded path in each method.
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
    public boolean add(SubmitTask task) {
        if (!this.threadSafe) {
            return addTask(task);
        }

        // The unlock in finally releases the lock even when the subclass throws, and the catch
        // turns that failure into false.
        try {
            lock.lock();
            return addTask(task);
        } catch (Exception e) {
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean cancel(String groupName, boolean force) {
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

    @Override
    public boolean cancel(String taskName, String groupName, boolean force) {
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
    public boolean remove(SubmitTask task) {
        if (!this.threadSafe) {
            return removeTask(task);
        }

        try {
            lock.lock();
            return removeTask(task);
        } catch (Exception e) {
            return false;
        } finally {
            lock.unlock();
        }
    }

    abstract boolean addTask(SubmitTask task);

    abstract boolean removeTask(SubmitTask task);

    abstract boolean cancelByName(String groupName, boolean force);

    abstract boolean cancelByGroupAndName(String taskName, String groupName, boolean force);
}
