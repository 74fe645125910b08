/*
 * Lowers the priority of the threads in the main thread group and in the NamedThreadFactory root
 * group while raising the main thread, and later restores them. enable and disable only record the
 * requested state in enabledState and post a message to a background HandlerThread. There,
 * StrictModeHandler applies the change, keeps status as the state actually in force and saves each
 * thread's old values in ThreadRecords.
 */
package com.sc.lazada.core.job.uistrict;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.Trace;
import android.support.v4.util.Pools;

import com.sc.lazada.core.job.JobManager;
import com.sc.lazada.core.job.base.LoggingHandlerThread;
import com.sc.lazada.core.job.base.NamedThreadFactory;
import com.sc.lazada.core.job.base.PriorityThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class UiStrictMode {

    private static boolean debug = false;
    private final static Handler handler;

    // 0 false, 1 true;
    private static volatile int enabledState = 0;
    // 0 false, 1 true;
    private static volatile int status = 0;


    private final static ThreadGroup mainThreadGroup;

    static {
        // Started once, when the class loads; every doEnable and doDisable call runs on this
        // thread.
        final HandlerThread thread = new LoggingHandlerThread("UI mode", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new StrictModeHandler(thread.getLooper());
        mainThreadGroup = Looper.getMainLooper().getThread().getThreadGroup();
    }

    private static class StrictModeHandler extends Handler {

        //过期时间
        private final long timeoutMillis = 10000;
        /**
         * Old Java priority and nice value of each thread changed since the last disable; filled
         * by modifyThread and drained by doDisable.
         */
        private List<ThreadRecord> savedRecords = new ArrayList<>(50);
        private long enableTime = 0;

        /**
         * Weak references to the threads found by the last full scan, reused for up to 10 s so
         * repeated enables skip enumerating the groups.
         */
        private List<WeakReference<Thread>> trackedThreads = new ArrayList<>(50);

        public StrictModeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what: 1 开启, 0 关闭
            switch (msg.what) {
                case 1:
                    doEnable();
                    break;
                case 0:
                    doDisable();
                    break;
            }
        }

        private boolean isEnableExpired() {
            long currentTime = System.currentTimeMillis();
            // A clock that moved backwards also counts as expired. Example: a scan at t and
            // another enable at t+4000 reuse the tracked threads; at t+12000 the groups are
            // scanned again.
            return currentTime < enableTime || currentTime - enableTime > timeoutMillis;
        }

        private void doEnable() {
            beginTrace("UIStrictMode doEnable");
            // 传入的时候是enable,但是后面收到的消息是disable
            if (enabledState == 0 || status == 1) {
                endTrace();
                return;
            }
            // Set before the work so that any disable() from here on sees status 1 and posts its
            // message.
            status = 1;


            if (!isEnableExpired() && trackedThreads.size() > 0) {
                long mid = Looper.getMainLooper().getThread().getId();
                for (WeakReference<Thread> reference : trackedThreads) {
                    Thread thread = reference.get();
                    if (thread != null) {
                        modifyThread(thread, mid);
                    }
                }
            } else {
                trackedThreads.clear();
                enableTime = System.currentTimeMillis();
                modifyGroup(mainThreadGroup);
                modifyGroup(NamedThreadFactory.getRootGroup());
            }

            // A disable() that ran while status was still 0 posted nothing, so a request withdrawn
            // during this pass is undone here.
            if (enabledState == 0) {
                doDisable();
            }
            endTrace();
        }

        private void modifyGroup(ThreadGroup group) {
            beginTrace("UIStrictMode modifyGroup");
            // 枚举线程组中的线程
            beginTrace("UIStrictMode enumerate");
            int count = group.activeCount();
            // activeCount is only an estimate, so half again as many slots leave room for threads
            // started meanwhile, e.g. 8 gives 12; unused slots stay null and are skipped. Passing
            // true also walks the subgroups.
            Thread targets[] = new Thread[count + (count / 2)];
            group.enumerate(targets, true);
            endTrace();
            // 修改线程
            long mid = Looper.getMainLooper().getThread().getId();
            for (final Thread thread : targets) {
                if (thread != null) {

                    trackedThreads.add(new WeakReference<>(thread));
                    modifyThread(thread, mid);
                }
            }
            endTrace();
        }

        private void modifyThread(final Thread thread, long mainThreadId) {

            beginTrace("UIStrictMode modifyThread");
            final long id = thread.getId();
            final int priority = thread.getPriority();
            // Threads already at the minimum get no record, so disable leaves them alone.
            if (priority <= Thread.MIN_PRIORITY) {
                thread.setPriority(priority);
                endTrace();
                return;
            }
            String name = thread.getName();
            // Rendering threads matched by name prefix are left untouched.
            if (name.startsWith("hwui") || name.startsWith("GL updater") || name.startsWith("Render")) {
                endTrace();
                return;
            }
            // -100000 marks that no nice value was saved; doDisable restores only values of -19
            // and above, so it skips this marker.
            int nice = -100000;
            if (id == mainThreadId) {
                nice = -100000;
                thread.setPriority(6);
            } else if (thread instanceof PriorityThread) {
                PriorityThread pt = (PriorityThread) thread;
                // The thread's current nice value is saved before it is forced to 19, the lowest
                // scheduling priority.
                nice = pt.getThreadPriority();
                pt.setTidPriority(19);
                thread.setPriority(Thread.MIN_PRIORITY);
            } else {
                thread.setPriority(Thread.MIN_PRIORITY);
            }

            // Records stay until a disable drains them.
            savedRecords.add(ThreadRecord.obtain(thread, priority, nice));
            endTrace();
        }

        private void doDisable() {
            beginTrace("UIStrictMode doDisable");
            enabledState = 0;
            // Nothing was applied, so there is nothing to restore.
            if (status == 0) {
                endTrace();
                return;
            }
            status = 0;
            beginTrace("UIStrictMode doDisable");
            while (savedRecords.size() > 0) {
                // Records are restored in the order they were saved.
                ThreadRecord threadInfo = savedRecords.remove(0);
                final WeakReference<Thread> threadWR = threadInfo.threadRef;
                if (threadWR == null) {
                    threadInfo.release();
                    continue;
                }

                final Thread thread = threadWR.get();
                // Threads that were collected or have ended are skipped, but their records still
                // go back to the pool.
                if (thread != null && thread.isAlive()) {
                    thread.setPriority(threadInfo.priority);
                    // Only a PriorityThread with a real saved nice value gets it back.
                    if (thread instanceof PriorityThread && threadInfo.niceValue >= -19) {
                        PriorityThread pt = (PriorityThread) thread;
                        pt.setTidPriority(threadInfo.niceValue);
                    }
                }
                threadInfo.release();
            }


            endTrace();
        }
    }

    static void enable() {
        beginTrace("UIStrictMode enable");
        JobManager.getInstance().setRunningFlag(19);
        // Cancels a queued disable, so an enable within its delay keeps the threads as they are.
        handler.removeMessages(0);
        enabledState = 1;
        if (status == 1) {
            endTrace();
            return;
        }
        Message msg = Message.obtain();
        msg.what = 1;
        handler.sendMessage(msg);
        endTrace();
    }


    static void disable() {
        beginTrace("UIStrictMode disable");
        JobManager.getInstance().setRunningFlag(-1000);
        // Drops an enable not yet handled; doEnable would skip it anyway, since enabledState is
        // now 0.
        handler.removeMessages(1);
        enabledState = 0;
        if (status == 0) {
            endTrace();
            return;
        }
        Message msg = Message.obtain();
        msg.what = 0;
        // The 5 s delay gives a following enable time to cancel the restore.
        handler.sendMessageDelayed(msg, 5000);
        endTrace();
    }


    /**
     * Pooled holder for one thread's old Java priority and nice value; obtain and release run only
     * on the handler thread, from modifyThread and doDisable.
     */
    private static class ThreadRecord {

        /**
         * Keeps up to 20 spare records; records released beyond that are left to garbage
         * collection.
         */
        private static Pools.SimplePool<ThreadRecord> pool = new Pools.SimplePool<>(20);

        WeakReference<Thread> threadRef;
        int priority;
        int niceValue;


        public void release() {
            threadRef = null;
            priority = 0;
            niceValue = 0;
            pool.release(this);
        }


        public static ThreadRecord obtain(Thread thread, int priority, int niceValue) {
            ThreadRecord object = pool.acquire();
            if (object == null) {
                object = new ThreadRecord();
            }
            object.priority = priority;
            object.niceValue = niceValue;
            // A weak reference, so a saved record does not keep an ended thread alive.
            object.threadRef = new WeakReference<Thread>(thread);
            return object;
        }
    }


    private static void beginTrace(String methodName) {
        // android.os.Trace exists only from API 18, so tracing is skipped below that and whenever
        // debug is false.
        if (debug && Build.VERSION.SDK_INT >= 18) {
            Trace.beginSection(methodName);
        }
    }

    private static void endTrace() {
        if (debug && Build.VERSION.SDK_INT >= 18) {
            Trace.endSection();
        }
    }

}
