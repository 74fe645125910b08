/*
 * Wraps a PoolExecutor with a name, a client CallBack and JobTrace reporting. postTask hands a
 * SubmitTask to the executor. On the worker thread, the executor reports lifecycle events through
 * a CallBackAdapter, which forwards them to this server's private handlers. Each handler logs the
 * queue, opens a JobTrace section, calls the client CallBack and closes the section. The pool size
 * setters push a fresh snapshot of sizes and counts to JobTrace after each change.
 */
package com.sc.lazada.core.job.base.pool;

import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.job.base.JobError;
import com.sc.lazada.core.job.monitor.JobTrace;
import com.sc.lazada.core.job.task.SubmitTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * PoolServer represent a thread pool
 */
public class PoolServer {
    /**
     * Created once in the constructor; it reaches this server through the CallBackAdapter, so
     * executor and server refer to each other.
     */
    protected PoolExecutor executor;
    private CallBack callBack;
    private String name;

    public PoolServer(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                       BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                       RejectedExecutionHandler handler, CallBack callBack) {
        this.callBack = callBack;
        this.name = name;
        executor = new PoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                workQueue, threadFactory, handler, new CallBackAdapter(this));
        JobTrace.countBegin("PoolServer");
        // The first snapshot reports zero active and zero completed tasks, since nothing has run
        // yet.
        JobTrace.updatePool(name, corePoolSize, maximumPoolSize, 0, 0L);

    }

    /**
     * The returned Future is the SubmitTask itself, because PoolExecutor.newTaskFor hands the task
     * back unchanged. Lifecycle callbacks then arrive on the pool thread that runs it, not on the
     * caller's thread.
     */
    public Future<?> postTask(SubmitTask submitTask) {
        LazadaLog.debug("PoolServer -- postTask  " + name + "  " + submitTask);
        return executor.submitTask(submitTask);

    }

    public String getName() {
        return name;
    }


    public long getCompletedTaskCount() {
        return executor.getCompletedTaskCount();
    }

    public int getActiveCount() {
        return executor.getActiveCount();
    }

    public int getCorePoolSize() {
        return executor.getCorePoolSize();
    }

    /**
     * The JobTrace snapshot reads the sizes back from the executor after the change, so it shows
     * the values actually in force.
     */
    public void setCorePoolSize(int corePoolSize) {
        executor.setCorePoolSize(corePoolSize);
        JobTrace.updatePool(getName(), getCorePoolSize(), getMaximumPoolSize(), getActiveCount(), getCompletedTaskCount());
    }

    public int getMaximumPoolSize() {
        return executor.getMaximumPoolSize();
    }

    public int getQueueSize() {
        return executor.getQueue().size();
    }

    public void setMaximumPoolSize(int maximumPoolSize) {
        executor.setMaximumPoolSize(maximumPoolSize);
        JobTrace.updatePool(getName(), getCorePoolSize(), getMaximumPoolSize(), getActiveCount(), getCompletedTaskCount());
    }


    /**
     * Reached from the pool thread when the task threw or its get failed; the JobTrace section
     * brackets only the client callback.
     */
    private void onException(SubmitTask submitTask, JobError jobError) {
        LazadaLog.debug("PoolServer -- onException " + executor.getQueue());
        JobTrace.beginTrace("PoolServer-- onException");
        callBack.onException(submitTask, jobError);
        JobTrace.endTrace();
    }

    private void onDone(SubmitTask submitTask) {
        LazadaLog.debug("PoolServer -- onDone " + executor.getQueue());
        JobTrace.beginTrace("PoolServer-- onDone");
        callBack.onDone(submitTask);
        JobTrace.endTrace();
    }

    /**
     * Reached when get on the finished task threw CancellationException; onDone is then not called
     * for that task.
     */
    private void onCanceled(SubmitTask submitTask) {
        LazadaLog.debug("PoolServer -- onCanceled " + executor.getQueue());
        JobTrace.beginTrace("PoolServer-- onCanceled");
        callBack.onCanceled(submitTask);
        JobTrace.endTrace();
    }

    private void beforeExecute(SubmitTask submitTask) {
        LazadaLog.debug("PoolServer -- beforeExecute " + executor.getQueue());
        JobTrace.beginTrace("PoolServer-- beforeExecute");
        callBack.beforeExecute(submitTask);
        JobTrace.endTrace();
    }


    /**
     * Just adapter from PoolExecutor.IExecuteCallBack
     */
    private static class CallBackAdapter implements PoolExecutor.IExecuteCallBack {
        private PoolServer server;

        CallBackAdapter(PoolServer server) {
            this.server = server;
        }

        @Override
        public void before(SubmitTask task) {
            server.beforeExecute(task);
        }

        @Override
        public void cancel(SubmitTask task) {
            server.onCanceled(task);
        }

        @Override
        public void exception(SubmitTask task, JobError jobError) {
            server.onException(task, jobError);
        }


        /**
         * PoolExecutor.execute reports each command here right after queueing it, but the server
         * exposes no event for that, so nothing happens.
         */
        @Override
        public void execute(SubmitTask task) {

        }

        @Override
        public void post(SubmitTask task) {
            server.onDone(task);
        }
    }


    /**
     * Implemented by the pool's owner; its methods run on the worker thread that ran the task,
     * inside a JobTrace section.
     */
    public interface CallBack {
        void beforeExecute(SubmitTask submitTask);

        void onCanceled(SubmitTask submitTask);

        void onDone(SubmitTask submitTask);

        void onException(SubmitTask submitTask, JobError jobError);

    }
}
