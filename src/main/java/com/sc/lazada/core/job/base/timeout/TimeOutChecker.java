/*
 * Keeps TimeOutTasks in a SortedList ordered from latest to earliest deadline and fires each
 * task's onTimeOut from one background thread once its deadline is within 100 ms. addTimeOut
 * inserts under a shared ReentrantLock, starts the thread on first use and signals it when the new
 * deadline is clearly earlier than the current earliest. The thread waits on the lock's condition
 * for delay nanoseconds, then checkTimeOuts fires and releases due tasks from the list's end.
 * removeTimeOut drops and releases a task by unique id before it fires.
 */
package com.sc.lazada.core.job.base.timeout;

import android.support.annotation.NonNull;
import android.support.v7.util.SortedList;

import com.sc.lazada.core.job.monitor.JobTrace;
import com.sc.lazada.core.job.priority.Priority;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 *  check timed out TimeOutTask and fire it'means
 */
public class TimeOutChecker {
    private static final String TAG = "TimeOutChecker";
    //100 ms
    private static final int MAX_DELAY_NANOS = 100 * 1000000;

    /**
     * Nanoseconds the checker thread waits next; Long.MAX_VALUE means wait until signalled. It is
     * written under the lock but read by the checker thread outside it, hence volatile.
     */
    private volatile long delay = Long.MAX_VALUE;
    /**
     * Deadline of the earliest task as seen by insertTimeOut, used to decide whether a new task
     * warrants waking the checker.
     */
    private long earliestDeadline;


    /**
     * Set only by the compare-and-set in start, so at most one checker thread is created.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    private ReentrantLock lock = new ReentrantLock();
    private Condition condition = lock.newCondition();

    private SortedList<TimeOutTask> timeOuts = null;

    public TimeOutChecker() {
        ListCallBack callBack = new ListCallBack(this);
        // Order comes from compareTimeOuts; list notifications are batched but all are no-ops. 20
        // is the initial capacity.
        timeOuts = new SortedList<TimeOutTask>(TimeOutTask.class, new SortedList.BatchedCallback<TimeOutTask>(callBack), 20);
        JobTrace.countBegin(this.getClass().getSimpleName());
    }

    /**
     * Start time out checker in a new thread,so time out task released async;
     */
    private void start() {
        JobTrace.beginTrace("TimeOutChecker--start");
        if (running.compareAndSet(false, true)) {
            new Thread("Time out checker") {
                @Override
                public void run() {
                    String threadName = Thread.currentThread().getName();
                    JobTrace.activateWorker(threadName, "");
                    JobTrace.updateWorker(threadName, "", "", android.os.Process.getThreadPriority(android.os.Process.myTid()));
                    android.os.Process.setThreadPriority(Priority.getNiceValue(20));
                    while (running.get()) {
                        if (delay > 0) {
                            try {
                                lock.lock();
                                // Both a signal and an elapsed wait lead on to checkTimeOuts.
                                // Interrupts land in the catch, so the loop keeps running.
                                condition.awaitNanos(delay);
                            } catch (Exception iex) {
                                //Do nothing
                            } finally {
                                lock.unlock();
                            }

                        }
                        checkTimeOuts();

                    }
                    JobTrace.deactivateWorker(threadName);
                }
            }.start();
        }
        JobTrace.endTrace();
    }


    /**
     * Wake blocked checking timeout thread.
     */
    private void wakeChecker() {
        try {
            JobTrace.beginTrace("TimeOutChecker--wake");
            lock.lock();
            condition.signal();
        } catch (Exception ex) {
            //Do nothing
        } finally {
            lock.unlock();
            JobTrace.endTrace();
        }
    }


    /**
     * Add a TimeOutTask to check timeout
     *
     * @param timeOutTask: TimeOutTask to be added.
     */
    public void addTimeOut(final TimeOutTask timeOutTask) {
        if (timeOutTask == null) {
            return;
        }
        JobTrace.beginTrace("TimeOutChecker--addObj");
        try {
            lock.lock();
            //New inserted earliest deadline with delay save to computeNextDelay
            boolean insertedEarlier = insertTimeOut(timeOutTask);
            if (!running.get()) {
                // On first insertion the delay is set before the thread starts, so its first wait
                // already targets the earliest deadline.
                delay = computeNextDelay();
                start();
            } else if (insertedEarlier) {
                delay = computeNextDelay();
                wakeChecker();
            }
        } catch (Exception e) {
            //Do nothing
        } finally {
            lock.unlock();
        }
        JobTrace.endTrace();

    }

    /**
     * @param timeOutTask to be added
     * @return true if inserted time out deadline earlier than before
     */
    private boolean insertTimeOut(@NonNull TimeOutTask timeOutTask) {

        long thisDeadline = timeOutTask.getDeadline();
        int currentSize = timeOuts.size();
        // Reads the current earliest deadline from the last element before adding, because after
        // the add the new task may itself be last.
        if (currentSize > 0 && timeOuts.get(currentSize - 1) != null) {
            earliestDeadline = timeOuts.get(currentSize - 1).getDeadline();
        }
        //sort from far to near deadline ,
        timeOuts.add(timeOutTask);

        if (timeOuts.size() == 1) {
            //first element ,
            earliestDeadline = thisDeadline;
            return true;
        }

        // Example: with the earliest at now+5 s, a new task at now+1 s is below now+4.9 s, so this
        // returns true and the checker is woken early. A task at now+4.95 s returns false; the
        // checker wakes at the old deadline and fires both, the new one at most 100 ms late.
        if (thisDeadline < earliestDeadline - MAX_DELAY_NANOS) {
            earliestDeadline = thisDeadline;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Remove the TimeOutTask with the given unique id and release it.
     *
     * @param uniqueId unique id of the TimeOutTask
     */
    public void removeTimeOut(long uniqueId) {
        // Negative ids are ignored. Otherwise a linear scan removes and releases the first task
        // with this id, so it can no longer fire.
        if (uniqueId < 0) {
            return;
        }
        JobTrace.beginTrace("TimeOutChecker--removeObj");
        try {
            lock.lock();
            TimeOutTask timeOutTask;
            TimeOutTask targetTask = null;
            int targetIndex = -1;
            int size = timeOuts.size();
            for (int i = 0; i < size; i++) {
                timeOutTask = timeOuts.get(i);
                if (timeOutTask.getUniqueId() == uniqueId) {
                    targetTask = timeOutTask;
                    targetIndex = i;
                    break;
                }
            }
            if (targetTask != null) {
                timeOuts.removeItemAt(targetIndex);
                targetTask.release();

            }
        } catch (Exception e) {
            //Do nothing;
        } finally {
            lock.unlock();
        }

        JobTrace.endTrace();
    }


    /**
     * Gives the time until the earliest (last) deadline. An empty list gives Long.MAX_VALUE, and a
     * deadline already passed gives 100 ms instead of a negative wait; for example, a deadline 2 s
     * ago yields 100 ms.
     */
    private long computeNextDelay() {
        long nextDelayNs;
        int timeOutSize = timeOuts.size();
        if (timeOutSize == 0) {
            nextDelayNs = Long.MAX_VALUE;
        } else {
            TimeOutTask earliest = timeOuts.get(timeOutSize - 1);
            nextDelayNs = earliest == null ? Long.MAX_VALUE : (earliest.getDeadline() - System.nanoTime());
            nextDelayNs = nextDelayNs < 0 ? MAX_DELAY_NANOS : nextDelayNs;
        }
        return nextDelayNs;

    }

    private void checkTimeOuts() {
        try {
            JobTrace.beginTrace("TimeOutChecker--doCheck");
            lock.lock();
            // With nothing queued, the thread waits until addTimeOut signals.
            if (timeOuts.size() == 0) {
                delay = Long.MAX_VALUE;
                JobTrace.endTrace();
                return;
            }
            int size = timeOuts.size();
            TimeOutTask timeOutTask;
            int removeIndex;
            long current = System.nanoTime();
            // Walks from the earliest deadline toward the latest, so it can stop at the first task
            // not yet due. Removing at i before moving to i-1 keeps the lower indices valid.
            for (int i = size - 1; i >= 0; i--) {
                timeOutTask = timeOuts.get(i);
                if (timeOutTask == null) {
                    timeOuts.removeItemAt(i);
                    continue;
                }
                // A task is due once its deadline is within 100 ms. Example: a deadline at
                // current+300 ms is kept and the next wait becomes 300 ms; one at current+50 ms is
                // removed and fired now.
                if ((current + MAX_DELAY_NANOS) < timeOutTask.getDeadline()) {
                    delay = timeOutTask.getDeadline() - current;
                    break;
                } else {
                    removeIndex = i;
                    timeOuts.removeItemAt(removeIndex);
                    // onTimeOut runs on the checker thread with the lock held, so a slow handler
                    // also holds up addTimeOut and removeTimeOut callers. current is refreshed
                    // because firing takes time.
                    fireTimeOut(timeOutTask);
                    current = System.nanoTime();
                }
            }
        } catch (Exception ignore) {
            //Do nothing.
        } finally {
            lock.unlock();
            JobTrace.endTrace();
        }


    }

    /**
     * Sorts descending, so a later deadline goes first. Example: compare(20, 10) returns -1,
     * putting 20 before 10 and the earliest at the end. A null counts as deadline 0 and sorts
     * last.
     */
    private int compareTimeOuts(TimeOutTask left, TimeOutTask right) {
        long leftDeadline = (left == null ? 0 : left.getDeadline());
        long rightDeadline = (right == null ? 0 : right.getDeadline());
        if (leftDeadline == rightDeadline) {
            return 0;
        } else {
            return leftDeadline > rightDeadline ? -1 : 1;
        }
    }

    private void fireTimeOut(TimeOutTask timeOutTask) {
        if (timeOutTask == null) {
            return;
        }
        JobTrace.beginTrace("TimeOutChecker--doTimeOut");
        timeOutTask.onTimeOut();
        timeOutTask.release();
        JobTrace.endTrace();
    }


    private static class ListCallBack extends SortedList.Callback<TimeOutTask> {
        private TimeOutChecker timeOutChecker;

        public ListCallBack(TimeOutChecker timeOutChecker) {
            this.timeOutChecker = timeOutChecker;
        }

        @Override
        public int compare(TimeOutTask left, TimeOutTask right) {
            return timeOutChecker.compareTimeOuts(left, right);
        }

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

        /**
         * SortedList checks this when compare returns 0, so adding a task with the same id and
         * deadline as an existing entry replaces it instead of adding a second copy.
         */
        @Override
        public boolean areItemsTheSame(TimeOutTask item1, TimeOutTask item2) {
            return item1.getUniqueId() == item2.getUniqueId();
        }

        @Override
        public boolean areContentsTheSame(TimeOutTask oldItem, TimeOutTask newItem) {
            return oldItem.getUniqueId() == newItem.getUniqueId() && oldItem.getDeadline() == newItem.getDeadline();

        }
    }


}
