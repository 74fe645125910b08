package com.sc.lazada.core.job.base.pool;

import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.job.base.JobError;
import com.sc.lazada.core.job.monitor.JobTrace;
import com.sc.lazada.core.job.task.SubmitTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A ThreadPoolExecutor which did could submit and manage SubmitTask with it's status, callback
 *
 */
class PoolExecutor extends ThreadPoolExecutor {
    private static final String TAG = "TaskPoolExecutor";


    private IExecuteCallBack callBack;

    public PoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                        BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                        RejectedExecutionHandler handler, IExecuteCallBack callBack) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        this.callBack = callBack;
        JobTrace.countBegin("PoolExecutor");
    }

    /**
     * The task passes through newTaskFor unchanged, so the returned Future is submitTask itself.
     */
    public Future<?> submitTask(SubmitTask<?> submitTask) {
        return super.submit(submitTask);
    }


    /**
     * Returns a {@code RunnableFuture} for the given callable task.
     * The callable is expected to be a SubmitTask and is returned as is.
     *
     * @param callable the callable task being wrapped
     * @param <T>      the type of the callable's result
     * @return the given callable as a {@code RunnableFuture}
     */
    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        // Every callable handed to submit must already be a SubmitTask, or this cast throws
        // ClassCastException. Returning it unwrapped means execute and afterExecute receive the
        // task object itself.
        return (SubmitTask<T>) callable;
    }

    /**
     * Returns a {@code RunnableFuture} for the given runnable and default
     * value. The runnable is expected to be a SubmitTask and is returned as is.
     *
     * @param runnable the runnable task being wrapped
     * @param value    the default value for the returned future
     * @param <T>      the type of the given value
     * @return the given runnable as a {@code RunnableFuture}
     */
    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        // Same rule for runnables. The default value is not used.
        return (SubmitTask<T>) runnable;
    }


    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        // The cast runs before the null check, so a non-SubmitTask fails here. The check only
        // skips a null.
        SubmitTask task = (SubmitTask) r;
        if (task == null) {
            return;
        }
        callBack.before(task);

    }

    @Override
    public void execute(Runnable command) {
        // submit() also ends up here. The callback fires only after super.execute returns, so a
        // worker may already have started the task. If the rejection handler throws, the callback
        // is skipped.
        super.execute(command);
        SubmitTask task = (SubmitTask) command;
        callBack.execute(task);

    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        handleAfterExecute(r, t);
    }


    //post not call cancel
    private void handleAfterExecute(Runnable r, Throwable t) {
        // Callbacks fire only when run() did not throw. The outcome is then read back through the
        // future.
        if (t == null && r instanceof SubmitTask) {
            SubmitTask submitTask = (SubmitTask) r;
            try {

                // The task has already run, so get() only surfaces how it ended: a normal return,
                // a cancellation or a wrapped failure.
                submitTask.get();
                callBack.post(submitTask);
            } catch (CancellationException ce) {
                LazadaLog.debug(TAG, ce.getMessage());
                // Returns here so a cancelled task never also gets an exception callback.
                callBack.cancel(submitTask);
                return;
            } catch (ExecutionException ee) {
                // The cause is reported through callBack.exception below.
                t = ee.getCause();
            } catch (InterruptedException ie) {
                // The interrupt flag is restored. t stays null, so neither post nor exception is
                // called.
                Thread.currentThread().interrupt(); // ignore/reset
            } catch (Throwable thr) {
                // Other throwables are only logged and produce no callback.
                LazadaLog.debug(TAG, thr.getMessage());

            }
            if (t != null) {
                callBack.exception(submitTask, JobError.obtainWithDesc(1, t.getMessage()));
                LazadaLog.error(TAG, "task   " + submitTask.getTask().getName() + " afterExecute  ex: ", t);
            }

        }
    }


    /**
     * IExecuteCallBack for task status change
     */
    interface IExecuteCallBack {

        void before(SubmitTask task);

        void cancel(SubmitTask task);

        void exception(SubmitTask task, JobError jobError);

        void execute(SubmitTask task);

        void post(SubmitTask task);
    }


}
