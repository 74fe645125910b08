/*
 * Keeps a list of MonitoredTask objects and runs one background thread that, every
 * intervalSeconds, removes the tasks whose collect returns true. Adding the first task starts that
 * thread; the thread ends when pruning empties the list, or when removeTask empties it and wakes
 * the thread. The lock guards the list and the condition the thread sleeps on, while the atomic
 * running flag keeps at most one monitor thread live at a time.
 */
package com.sc.lazada.core.job.base.monitor;

import android.os.Process;

import com.sc.lazada.core.job.monitor.JobTrace;
import com.sc.lazada.core.job.priority.Priority;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class TaskMonitor {

    private ReentrantLock lock;
    private Condition condition;

    private long intervalSeconds ;
    private AtomicBoolean running = new AtomicBoolean(false);
    private List<MonitoredTask> tasks = new ArrayList<>(2);

    public TaskMonitor(long seconds) {
        this.intervalSeconds = seconds;
        lock = new ReentrantLock();
        condition = lock.newCondition();
        JobTrace.countBegin("Monitor");
    }

    public void addTask(MonitoredTask task) {
        boolean startPool = false;
        try {
            lock.lock();
            tasks.add(task);
            // Only the change from empty to one task starts the thread; adding the same task twice
            // keeps two entries.
            if (tasks.size() == 1) {
                startPool = true;
            }
        } catch (Exception e) {
        } finally {
            lock.unlock();
        }
        // start is called outside the lock and goes ahead only if running flips from false to
        // true.
        if (startPool) {
            start();
        }
    }

    public void removeTask(MonitoredTask task) {
        boolean stopPool = false;
        try {
            lock.lock();
            // Removes a single matching entry, so a task added twice must be removed twice before
            // the list empties.
            tasks.remove(task);
            if (tasks.size() == 0) {
                stopPool = true;
            }
        } catch (Exception e) {
        } finally {
            lock.unlock();
        }
        if (stopPool) {
            stop();
        }
    }
    private void stop() {
        // Clearing the flag and then signalling wakes the thread out of its wait, so the loop sees
        // false and exits at once instead of after a full interval.
        if (running.compareAndSet(true, false)) {
            signalWaiters();
        }
    }
    private void signalWaiters() {
        try {
            lock.lock();
            condition.signal();
        } catch (Exception e) {
        } finally {
            lock.unlock();
        }
    }
    private void start() {
        JobTrace.beginTrace("Thread pool Monitor --start");
        if (running.compareAndSet(false, true)) {
            new Thread("Thread pool Monitor"){
                @Override
                public void run() {
                    String name = Thread.currentThread().getName();
                    JobTrace.activateWorker(name, "");
                    JobTrace.updateWorker(name,"","", Process.getThreadPriority(android.os.Process.myTid()));
                    Process.setThreadPriority(Priority.getNiceValue(380));
                    // The loop also ends on its own when pruning leaves no tasks; pruning resets
                    // running under the lock so a later addTask can start a new thread.
                    while (running.get()) {
                        boolean collected = pruneTasks();
                        if (!collected) {
                            break;
                        }
                        try {
                            lock.lock();
                            // Converts seconds to nanoseconds, e.g. 5 s gives 5,000,000,000 ns; a
                            // signal from stop ends the wait early, and the loop then re-checks
                            // running.
                            condition.awaitNanos(intervalSeconds*1000l*1000l*1000l);
                        } catch (Exception e) {
                        } finally {
                            lock.unlock();
                        }
                    }

                    JobTrace.deactivateWorker(name);
                }
            }.start();
        }
        JobTrace.endTrace();
    }

    private boolean pruneTasks() {
        boolean allCollected = true;
        try {
            lock.lock();
            int size = tasks.size();
            // An empty list on entry, e.g. after removeTask emptied it between passes, also ends
            // the loop.
            if (size == 0) {
                running.set(false);
                return false;
            }
            // Walks from the end so each removal never shifts the indices still to be visited.
            for (int i = size-1; i >=0 ; i--) {
                MonitoredTask task =tasks.get(i);
                if(task.collect()){
                    tasks.remove(task);
                }
            }
            if (tasks.size() == 0) {
                allCollected = false;
                running.set(false);
            }
        } catch (Exception e) {
        } finally {
            lock.unlock();
        }
        // The result is false only when no tasks remain, which makes the loop exit; true means
        // tasks are still being watched.
        return allCollected;
    }

}
