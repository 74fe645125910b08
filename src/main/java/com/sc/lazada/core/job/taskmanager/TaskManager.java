/*
 * Schedules tasks from a waiting queue onto a prime thread pool and, when priority sorting is
 * configured, a minor pool. Submission adds a TaskOption to the waiting queue, then tryPostTasks
 * moves tasks into each pool while it has room, wrapping each in a SubmitTask tracked in the
 * running queue. Pool callbacks on worker threads set the thread's nice value and notify a
 * NotifyDispatcher, which forwards to beforeExecute, onDone, onCanceled and onException here. Each
 * finish clears the running entry and timeout check, sets the final status, releases the task and
 * posts more work.
 */
package com.sc.lazada.core.job.taskmanager;

import android.os.Process;
import android.util.Pair;

import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.job.TaskOption;
import com.sc.lazada.core.job.base.JobError;
import com.sc.lazada.core.job.base.NamedThreadFactory;
import com.sc.lazada.core.job.base.monitor.TaskMonitor;
import com.sc.lazada.core.job.base.pool.PoolServer;
import com.sc.lazada.core.job.base.timeout.TimeOutChecker;
import com.sc.lazada.core.job.monitor.JobTrace;
import com.sc.lazada.core.job.priority.Priority;
import com.sc.lazada.core.job.queue.IRunningQueue;
import com.sc.lazada.core.job.queue.IWaitingQueue;
import com.sc.lazada.core.job.queue.RunningTaskQueue;
import com.sc.lazada.core.job.queue.WaitingTaskQueue;
import com.sc.lazada.core.job.task.ITask;
import com.sc.lazada.core.job.task.SubmitTask;
import com.sc.lazada.core.job.task.TaskStatus;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class TaskManager extends TaskManagerProxy{

    private static final String TAG = "TaskManager";

    private static final String PRIME = "prime";
    private static final String MINOR = "minor";

    /**
     * Capacity of each pool's blocking queue, and also an upper bound on how many tasks canPost
     * lets sit queued in a pool.
     */
    private static final int MAX_QUEUE_SIZE = 20;

    private IWaitingQueue waitingQueue;
    private IRunningQueue runningQueue;

    private PoolServer primePool;
    private PoolServer minorPool;

    private RunningFlag runningFlag = RunningFlag.obtain();

    private TimeOutChecker timeOutChecker = new TimeOutChecker();

    public TaskManager(TaskManagerConfig config) {
        super(config);
    }

    @Override
    protected void setupConfig(TaskManagerConfig config) {
        // The pools must exist before the timeout monitor is set up, because it registers a
        // PoolMonitor for each of them.
        initQueues(config);
        initPoolServers(config);
        initTimeOutMonitor(config);
    }

    private void initTimeOutMonitor(TaskManagerConfig config) {
        TaskMonitor tm = new TaskMonitor(60L);
        tm.addTask(new PoolMonitor(primePool,60));
        tm.addTask(new PoolMonitor(minorPool,60));
    }

    private void initQueues(TaskManagerConfig config) {
        waitingQueue = new WaitingTaskQueue("waiting",!config.keepAliveEnabled);
        runningQueue = new RunningTaskQueue("running",!config.keepAliveEnabled);
    }

    private void initPoolServers(TaskManagerConfig config) {
        // AbortPolicy throws RejectedExecutionException for any task a pool cannot accept.
        ThreadPoolExecutor.AbortPolicy rejectHandler
                = new ThreadPoolExecutor.AbortPolicy();

        // One dispatcher, built with this manager's looper, is shared by both pools; each override
        // forwards to the matching TaskManager method.
        NotifyDispatcher notifier = new NotifyDispatcher(config.keepAliveEnabled, getLooper()) {
            @Override
            protected void onTaskBeforeExecute(String poolName, SubmitTask task) {
                TaskManager.this.beforeExecute(task);
            }
            @Override
            protected void onTaskDone(String poolName, SubmitTask task) {
                TaskManager.this.onDone(poolName, task);
            }
            @Override
            protected void onTaskCanceled(String poolName, SubmitTask task) {
                TaskManager.this.onCanceled(poolName, task);
            }
            @Override
            protected void onTaskException(String poolName, SubmitTask task, JobError error) {
                TaskManager.this.onException(poolName, task, error);
            }
        };

        // Reads runningFlag.value at call time rather than copying it, so a later applyRunningFlag
        // takes effect at the next nice value change.
        LocalPoolCallBackEnv env = new LocalPoolCallBackEnv() {
            @Override
            public int forceNiceValue() {
                return runningFlag.value;
            }
        };

        ArrayBlockingQueue<Runnable> queue;

        // Each pool gets its own queue instance; the minor pool's is built fresh below so the two
        // never share one.
        queue = new ArrayBlockingQueue<Runnable>(MAX_QUEUE_SIZE);
        primePool = new PoolServer(PRIME, config.coreThreads, config.maxThreads,
                config.keepAliveMillis, TimeUnit.MILLISECONDS, queue,
                new NamedThreadFactory(PRIME), rejectHandler,
                new PoolCallBack(notifier,env,PRIME));

        // The minor pool has a fixed three core and max threads whatever the config says, and is
        // created only when sortByPriority is set.
        if (config.sortByPriority) {
            queue = new ArrayBlockingQueue<Runnable>(MAX_QUEUE_SIZE);
            minorPool = new PoolServer(MINOR, 3, 3,
                    config.keepAliveMillis, TimeUnit.MILLISECONDS, queue,
                    new NamedThreadFactory( MINOR), rejectHandler,
                    new PoolCallBack(notifier,env,MINOR));
        }
    }

    @Override
    protected void scheduleTask(TaskOption to) {
        JobTrace.beginTrace("TaskManager --submitTask");
        // A null result from add means the option was not queued, so nothing is posted and only an
        // error is logged.
        if (waitingQueue.add(to) != null) {
            tryPostTasks();
        } else {
            LazadaLog.error(TAG, "submit task failed!");
        }
        JobTrace.endTrace();
    }

    @Override
    protected void cancelTaskByName(String serverName, String taskName, boolean mayInterruptIfRunning) {
        JobTrace.beginTrace("TaskManager --cancel running Task");
        // Both the running and waiting queues are targeted, so a matching task is canceled whether
        // or not it has been posted yet.
        runningQueue.cancel(serverName, taskName, mayInterruptIfRunning);
        waitingQueue.remove(serverName, taskName, mayInterruptIfRunning);
        JobTrace.endTrace();
    }

    @Override
    protected void cancelGroupTasks(String serverName, boolean mayInterruptIfRunning) {
        JobTrace.beginTrace("TaskManager --cancel All running Tasks In Group");
        runningQueue.cancel(serverName, mayInterruptIfRunning);
        waitingQueue.remove(serverName, mayInterruptIfRunning);
        JobTrace.endTrace();
    }

    @Override
    protected void setGroupPriority(String groupName, int priority) {
        JobTrace.beginTrace("TaskManager --modifyPriority");
        // Only the waiting queue is reprioritized; tasks already posted keep the priority they
        // were given.
        waitingQueue.modifyPriority(groupName, priority);
        JobTrace.endTrace();
    }

    @Override
    protected void applyRunningFlag(RunningFlag flag) {
        JobTrace.beginTrace("TaskManager --doChangeRunningFlag");
        // Copies values into the existing runningFlag instead of replacing it, because the pool
        // callback env reads this same object.
        RunningFlag.copyValue(flag, runningFlag);
        JobTrace.endTrace();
    }

    /**
     * Reached through the dispatcher when a worker is about to run the task; marks it RUNNING and
     * starts its timeout tracking.
     */
    protected void beforeExecute(SubmitTask t) {
        if (JobTrace.DEBUG) {
            LazadaLog.debug("TaskManager beforeExecute -- " + t);
        }
        t.getTask().setStatus(TaskStatus.STATUS_RUNNING);
        addTimeOutObj(t);
        JobTrace.logTask(t.getTask(), t.getGroupName());
    }

    protected void onCanceled(String poolName, SubmitTask t) {
        if (JobTrace.DEBUG) {
            LazadaLog.debug("TaskManager " + poolName + " onCanceled -- " + t);
        }
        finishTask(t, TaskStatus.STATUS_CANCELED, null);
    }

    protected void onDone(String poolName, SubmitTask t) {
        if (JobTrace.DEBUG) {
            LazadaLog.debug("TaskManager " + poolName + " onDone -- " + t);
        }
        finishTask(t, TaskStatus.STATUS_DONE, null);
    }

    protected void onException(String poolName, SubmitTask t, JobError error) {
        if (JobTrace.DEBUG) {
            LazadaLog.debug("TaskManager " + poolName + " onException -- " + t);
        }
        finishTask(t, TaskStatus.STATUS_EXCEPTION, error);
    }

    private void finishTask(SubmitTask t, int retStatus, JobError error) {
        removeRunningTask(t);
        removeTimeOutCheck(t);
        ITask task = t.getTask();
        // The final status must be set before release: setting it fires the SerialTask callback,
        // and release would reset the status to INIT and clear that callback.
        task.setStatus(retStatus);
        if (retStatus ==  TaskStatus.STATUS_EXCEPTION) {
            JobTrace.logTaskResult(task, error);
        } else {
            JobTrace.logTask(t.getTask(), t.getGroupName());
        }
        task.release();
        // The finished task freed a pool slot, so the waiting queue is drained again here.
        tryPostTasks();
    }

    /**
     * Tracks the posted task as running and marks it READY; if the worker has already set RUNNING
     * in beforeExecute, the forward-only setStatus ignores READY.
     */
    protected void onTaskPosted(SubmitTask submitTask) {
        if (JobTrace.DEBUG) {
            LazadaLog.debug("TaskManager onTaskPosted -- " + submitTask);
        }
        addRunningTask(submitTask);
        ITask t = submitTask.getTask();
        t.setStatus(TaskStatus.STATUS_READY);
        JobTrace.logTask(t, submitTask.getGroupName());
    }

    protected void tryPostTasks() {
        if (JobTrace.DEBUG) {
            LazadaLog.debug("TaskManager tryPostTask -- ");
        }
        JobTrace.beginTrace("TaskManager --tryPostTask ");
        // The prime pool takes tasks in plain waiting-queue order first; the minor pool then pops
        // with the priority value -80.
        postTasks(primePool, false, 0);
        postTasks(minorPool, true, -80);
        JobTrace.endTrace();
    }

    private void postTasks(PoolServer server, boolean byPriority, int priority) {
        // the minor pool only exists when the config enables it
        if (server == null) {
            return;
        }
        if (JobTrace.DEBUG) {
            LazadaLog.debug("TaskManager postTask -- " + server.getName());
        }
        while (canPost(server)) {
            SubmitTask st = acquireSubmitTask(byPriority, priority);
            if (JobTrace.DEBUG) {
                LazadaLog.debug("TaskManager postTask -- " + server.getName() + "  " + st);
            }
            if (st == null) {
                break;
            }
            server.postTask(st);
            st.setServerName(server.getName());
            st.setPrimeQueueSize(waitingQueue.size(380));
            st.setMinorQueueSize(waitingQueue.size(-80));
            // onTaskPosted runs after postTask, so the SubmitTask is already handed to the pool
            // before it is added to the running queue.
            onTaskPosted(st);
        }
    }

    private SubmitTask acquireSubmitTask(boolean sortByPriority, int priority) {
        SubmitTask st = null;
        JobTrace.beginTrace("TaskManager --acquireSubmitTask");
        Pair<String, ITask> pair = sortByPriority ?
                waitingQueue.pop(priority) : waitingQueue.pop();
        if (pair != null && pair.second != null) {
            ITask task = pair.second;
            // A task with a Callable goes through the one-argument constructor, which uses the
            // default group rather than pair.first; otherwise its Runnable runs under the popped
            // group name.
            if (task.getCallable() != null) {
                st = new SubmitTask(task);
            } else {
                st = new SubmitTask(pair.first, task);
            }
        }
        JobTrace.endTrace();
        return st;
    }

    private void addRunningTask(SubmitTask st) {
        JobTrace.beginTrace("TaskManager --addRunningTask");
        runningQueue.add(st);
        JobTrace.endTrace();
    }

    private void removeRunningTask(SubmitTask st) {
        JobTrace.beginTrace("TaskManager --removeRunningTask");
        runningQueue.remove(st);
        JobTrace.endTrace();
    }

    private void addTimeOutObj(SubmitTask st) {
        JobTrace.beginTrace("TaskManager --addTimerOutObj");
        // obtain may return null, and then no timeout is registered for this task.
        TaskTimeoutObj tobj = TaskTimeoutObj.obtain(st);
        if (tobj != null) {
            timeOutChecker.addTimeOut(tobj);
        }
        JobTrace.endTrace();
    }

    private void removeTimeOutCheck(SubmitTask st) {
        JobTrace.beginTrace("TaskManager --removeTimeOutCheck");
        timeOutChecker.removeTimeOut(TaskTimeoutObj.uniqueIdOf(st));
        JobTrace.endTrace();
    }

    /**
     * Room is measured by the pool's queued count, not its active threads: posting continues while
     * that count is below both the core pool size and MAX_QUEUE_SIZE. With core size 4, a queue of
     * 3 allows one more post and 4 stops it; with core size 30, posting stops at 20.
     */
    private boolean canPost(PoolServer server) {
        int maxSize = server.getCorePoolSize();
        int qSize = server.getQueueSize();
        if (JobTrace.DEBUG) {
            int ac = server.getActiveCount();
            if (JobTrace.DEBUG) {
                LazadaLog.debug("TaskManager canPost -- " + server.getName()
                        + " ac " + ac
                        + " qs " + qSize);
            }
        }
        return qSize < maxSize && qSize < MAX_QUEUE_SIZE;
    }

    /**
     * Per-pool callback that PoolServer invokes on worker threads; it sets the thread's nice value
     * from the task priority before running, restores the normal priority's nice value afterwards,
     * updates the worker trace, and forwards each event to the notifier with this pool's name.
     */
    private static class PoolCallBack implements PoolServer.CallBack {

        private INotify notifier;
        private String name;
        private LocalPoolCallBackEnv env;

        public PoolCallBack(INotify notify, LocalPoolCallBackEnv env, String poolName) {
            notifier = notify;
            name = poolName;
            this.env = env;
            JobTrace.countBegin("LocalPoolCallBack");
        }

        @Override
        public void beforeExecute(SubmitTask t) {
            int nv = Priority.getNiceValue(t.getTask().getPriority());
            setNiceValue(nv);
            JobTrace.updateWorker(Thread.currentThread().getName(), t.getTask().getName(), t.getGroupName(), Process.getThreadPriority(Process.myTid()));
            notifier.notifyTaskBeforeExecute(name, t);
        }

        // a forced nice value inside the valid range overrides the given one
        private void setNiceValue(int nv) {
            int ov = env.forceNiceValue();
            // Valid nice values run from -20 to 19, so a forced value outside that range means no
            // override: a forced 20 leaves the task's nice value in place, while a forced -5 is
            // applied instead.
            if (ov > 19 || ov < -20) {
                Process.setThreadPriority(nv);
            } else {
                Process.setThreadPriority(ov);
            }
        }

        @Override
        public void onDone(SubmitTask t) {
            // Resetting to the normal priority's nice value keeps the idle worker from carrying
            // the finished task's priority.
            setNiceValue(Priority.getNiceValue(Priority.PRIORITY_NORMAL));
            JobTrace.updateWorker(Thread.currentThread().getName(), null, null, Process.getThreadPriority(Process.myTid()));
            notifier.notifyTaskDone(name, t);
        }

        @Override
        public void onCanceled(SubmitTask t) {
            setNiceValue(Priority.getNiceValue(Priority.PRIORITY_NORMAL));
            JobTrace.updateWorker(Thread.currentThread().getName(), null, null, Process.getThreadPriority(Process.myTid()));
            notifier.notifyTaskCanceled(name, t);
        }

        @Override
        public void onException(SubmitTask t, JobError e) {
            setNiceValue(Priority.getNiceValue(Priority.PRIORITY_NORMAL));
            JobTrace.updateWorker(Thread.currentThread().getName(), null, null, Process.getThreadPriority(Process.myTid()));
            notifier.notifyTasException(name, t, e);
        }
    }

    /**
     * Indirection through which the static PoolCallBack reads the manager's current forced nice
     * value.
     */
    private interface LocalPoolCallBackEnv {
        int forceNiceValue();
    }

}
