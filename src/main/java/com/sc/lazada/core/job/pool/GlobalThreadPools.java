/*
 * Two process-wide executors built once at class load: a single-thread pool, and a three-thread
 * pool whose queue hands out the newest task first. Each queue holds up to 100 waiting tasks. With
 * every thread busy and the queue full, further tasks go to RejectLogger, which only logs them, so
 * they never run.
 */
package com.sc.lazada.core.job.pool;

import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.job.base.NamedThreadFactory;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GlobalThreadPools {

    /**
     * 单线程池
     */
    private final static ThreadPoolExecutor singleThreadPool = new ThreadPoolExecutor(1, 1,
            20L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(100),
            new NamedThreadFactory("globalSinglePool", 10, 4), new RejectLogger());

    /**
     * 公共LIFO线程池，最新的任务最先被执行。
     * 分配3个线程
     */
    private final static ThreadPoolExecutor lifoPool = new ThreadPoolExecutor(3, 3,
            20L, TimeUnit.SECONDS, new LifoBlockingDeque<Runnable>(100),
            new NamedThreadFactory("globalLIFOPool", 19, 1), new RejectLogger());

    public static ThreadPoolExecutor getSingleThreadPool() {
        return singleThreadPool;
    }

    public static ThreadPoolExecutor getLifoPool() {
        return GlobalThreadPools.lifoPool;
    }

    private static class RejectLogger implements RejectedExecutionHandler {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Both pools share this handler, so the log tag is the same whichever pool did the
            // rejecting.
            LazadaLog.debug("globalLIFOPool", "reject  task -- " + executor);
        }
    }

    private static class LifoBlockingDeque<T> extends LinkedBlockingDeque<T> {

        public LifoBlockingDeque(int capacity) {
            super(capacity);
        }

        @Override
        public boolean offer(T t) {
            // ThreadPoolExecutor queues tasks through offer and its workers take from the head, so
            // pushing at the head makes the newest task run first. For example, tasks A, B and C
            // queued while all threads are busy run as C, B, A.
            return super.offerFirst(t);
        }

        @Override
        public T remove() {
            return super.removeFirst();
        }
    }


}
