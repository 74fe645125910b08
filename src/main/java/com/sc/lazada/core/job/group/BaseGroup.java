/*
 * Wraps each group operation in an optional ReentrantLock and delegates the work to the do*
 * methods that AbsGroup and its subclasses implement. Locking stays off until setThreadSafe(true)
 * creates the lock; with it on, any exception inside a do* call is swallowed and a neutral value
 * (0, true, false or null) is returned instead.
 */
package com.sc.lazada.core.job.group;

import com.sc.lazada.core.job.monitor.JobTrace;
import com.sc.lazada.core.job.task.ITask;

import java.util.concurrent.locks.ReentrantLock;

abstract class BaseGroup implements IGroup {

    private boolean threadSafe = false;
    private ReentrantLock lock;

    abstract boolean doAdd(ITask v);

    abstract void doDelete(IDeleteFilter filter);

    abstract int doGetCount();

    abstract boolean doIsEmpty();

    abstract ITask doRemove();

    abstract void doReset(boolean clear);

    protected BaseGroup() {
        // Counts the new instance by class name; the obtain methods call countEnd when they reuse
        // a pooled instance instead of constructing one.
        JobTrace.countBegin(getClass().getSimpleName());
    }

    /**
     * 是否使用多线程，默认为false
     */
    public final void setThreadSafe(boolean threadSafe) {
        this.threadSafe = threadSafe;
        // setThreadSafe(false) leaves an earlier lock in place, but every wrapper checks the flag
        // first and bypasses it.
        if (threadSafe) {
            lock = new ReentrantLock();
        }
    }

    @Override
    public final int getCount() {
        // Without setThreadSafe(true), callers must keep the group to one thread themselves.
        if (!threadSafe) {
            return doGetCount();
        }
        try {
            lock.lock();
            return doGetCount();
        } catch (Exception e) {
            return 0;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean isEmpty() {
        if (!threadSafe) {
            return doIsEmpty();
        }
        try {
            lock.lock();
            return doIsEmpty();
        } catch (Exception e) {
            return true;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean add(ITask task) {
        if (!threadSafe) {
            return doAdd(task);
        }
        try {
            lock.lock();
            return doAdd(task);
        } catch (Exception e) {
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void delete(IDeleteFilter filter) {
        if (!threadSafe) {
            doDelete(filter);
            return;
        }
        try {
            lock.lock();
            doDelete(filter);
        } catch (Exception ignored) {
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final ITask pop() {
        if (!threadSafe) {
            return doRemove();
        }
        try {
            lock.lock();
            return doRemove();
        } catch (Exception e) {
            return null;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void release() {
        // The lock and flag are cleared before doReset, so a pooled group runs unlocked until
        // obtain calls setThreadSafe again; doReset(true) is where subclasses hand themselves back
        // to their pools.
        lock = null;
        threadSafe = false;
        doReset(true);
    }
}
