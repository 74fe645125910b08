/*
 * Runs an ordered list of startup jobs for a mini-app and reports when each one finishes or when
 * launching fails. LauncherBuilder collects job classes, listeners and the two contexts. init then
 * builds the LauncherContext and a main-thread Handler, and starts LaunchTask on the AsyncTask
 * thread pool. LaunchTask creates each job through a (String, AppLauncher) constructor and reads
 * the LauncherMode annotation on its execute method to run it on the main thread, on its own pool
 * task, or inline on the launcher thread. After execute returns, the job's listeners are notified
 * and its name is added to finishedJobs, which lets addJobListener and waitForJob tell pending
 * jobs from finished ones. Errors reach errorListeners through the main thread, and dispatchError
 * also stops jobs that have not yet started.
 */
package com.taobao.windmill.bundle.container.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.bundle.container.common.ErrorUtils;
import com.taobao.windmill.bundle.container.core.AppIdentity;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.timing.TimingLogger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * App的启动管理器
 */

public class AppLauncher {

    private static final String TAG = "windmill_launcher";
    /**
     * Shared with every job's execute call; init creates it when none is supplied.
     */
    private LauncherContext mLauncherContext;    // 启动的上下文

    private static final String DEFAULT_JOB_KEY = "launcher";
    /**
     * Created in init on the main looper, so main-thread jobs, New-mode listener delivery and
     * notifyError all need init to have run.
     */
    private Handler mMainThreadHandler;  //主线程的handler
    /**
     * Null until init; awaitLaunch, isFinish and destroy dereference it, so they require init
     * first.
     */
    private LaunchTask launchTask; //Job执行的Task
    /**
     * Set by LauncherBuilder and passed to every job's execute.
     */
    protected Context mContext; //小程序的启动上下文
    /**
     * Set by LauncherBuilder and passed to every job's execute.
     */
    private IWMLContext wmlContext; // 小程序容器的上下文
    /**
     * Same logger as mLauncherContext.timingLogger; each finished job adds a split to it.
     */
    private TimingLogger mTimingLogger;   // 用来记录各个阶段的耗时
    //启动阶段的task -> worker的映射
    private List<Pair<String, Class<? extends AbstractLauncherJob>>> jobs = new ArrayList<>();
    /**
     * Names of jobs whose listeners have already been called. addJobListener checks it to report
     * "already done". Every job records its key.
     */
    private final Set<String> finishedJobs = new HashSet<>();   //已经执行完毕的job
    /**
     * Guarded by its own monitor in addErrorListener, waitForJob and notifyError; LauncherBuilder
     * adds to it without locking.
     */
    private final List<LauncherErrorListener> errorListeners = new ArrayList();
    /**
     * Maps each job name to a CopyOnWriteArrayList, so waitForJob can remove its listener while a
     * finishing job iterates the same list.
     */
    private final Map<String, List<LauncherJobListener>> jobListeners = new ConcurrentHashMap();

    /**
     * Instances are created only through LauncherBuilder.
     */
    private AppLauncher() {
    }

    /**
     * Jobs are read when LaunchTask starts, so all of them should be added through the builder
     * before this call. The PerfLog argument is stored in LauncherContext.bridge, and the launch
     * begins as soon as this returns.
     */
    public void init(AppIdentity container, PerfLog PerfLog,
            TimingLogger timingLogger, LauncherContext launcherContext) {
        mMainThreadHandler = new Handler(Looper.getMainLooper());
        // A supplied context is reused, and its three fields below are overwritten.
        if (launcherContext == null) {
            mLauncherContext = new LauncherContext();
        }else{
            mLauncherContext = launcherContext;
        }
        mLauncherContext.appContainer = container;
        mLauncherContext.bridge = PerfLog;
        mLauncherContext.timingLogger = timingLogger;
        mTimingLogger = timingLogger;

        launchTask = new LaunchTask();
        // New-mode jobs use the same executor, so they can run alongside the launcher loop.
        launchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //在主线程上运行任务
    private void runOnMainThread(final String key, final String jobName, final AbstractLauncherJob job) {
        // The launcher loop does not wait for this; it moves on to the next job once the post is
        // queued.
        mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                //执行任务
                job.execute(mContext, wmlContext, mLauncherContext);
                // Lock order is always jobListeners, then finishedJobs. addJobListener takes them
                // in the same order, never in reverse, so the two cannot deadlock.
                synchronized (jobListeners) {
                    synchronized (finishedJobs) {
                        List<LauncherJobListener> listeners = jobListeners.get(key);
                        if (listeners != null) {
                            for (LauncherJobListener jobListener : listeners) {
                                try {
                                    // Listeners run synchronously on the main thread while both
                                    // locks are held. An exception from one is logged, and the
                                    // rest still run.
                                    jobListener.afterJob(mLauncherContext);
                                } catch (Exception e) {
                                    Log.e(TAG, "afterJob error", e);
                                }
                            }
                        }
                        // The name is recorded only after execute returns; if execute throws, the
                        // name is never added and no listener fires.
                        finishedJobs.add(key);
                    }
                }
                //记录当前注册的任务的名字
                if (mTimingLogger != null) {
                    // The split is named by the job key, not by the LauncherMode track value.
                    mTimingLogger.addSplit(key);
                }
            }
        });
    }

    //在后台线程上执行任务
    private void runOnBackground(final String key, final String jobName, final AbstractLauncherJob job) {
        // Each New-mode job gets its own AsyncTask, so it may overlap with later jobs and with
        // other New-mode jobs.
        new RunnableTask(new Runnable() {
            @Override
            public void run() {
                //执行任务
                job.execute(mContext, wmlContext, mLauncherContext);
                synchronized (jobListeners) {
                    synchronized (finishedJobs) {
                        List<LauncherJobListener> listeners = jobListeners.get(key);
                        if (listeners != null) {
                            for (final LauncherJobListener jobListener : listeners) {
                                // Listeners are posted to the main thread, so the name is already
                                // in finishedJobs before they run.
                                mMainThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            jobListener.afterJob(mLauncherContext);
                                        } catch (Exception e) {
                                            Log.e(TAG, "afterJob error", e);
                                        }
                                    }
                                });
                            }
                        }
                        finishedJobs.add(key);
                    }
                }
                //记录当前注册的任务的名字
                if (mTimingLogger != null) {
                    mTimingLogger.addSplit(key);
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //注册job完成的监听，job已完成时直接返回true
    public boolean addJobListener(String jobName, LauncherJobListener listener) {
        // Because jobListeners stays locked across the check and the insert, a finishing job
        // either sees this listener or has already recorded its name, in which case no listener is
        // added.
        synchronized (jobListeners) {
            synchronized (finishedJobs) {
                if (finishedJobs.contains(jobName)) {
                    return true;
                }
            }
            if (!jobListeners.containsKey(jobName) || jobListeners.get(jobName) == null) {
                List<LauncherJobListener> list = new CopyOnWriteArrayList<>();
                list.add(listener);
                jobListeners.put(jobName, list);
            } else {
                // Duplicate registrations of the same listener are kept, and each one is called.
                jobListeners.get(jobName).add(listener);
            }
            return false;
        }
    }

    public void addErrorListener(LauncherErrorListener errorListener) {
        synchronized (errorListeners) {
            errorListeners.add(errorListener);
        }
    }

    //获取指定任务的监听者
    List<LauncherJobListener> getJobListeners(String jobName) {
        // Returns the live list, or null when nothing was registered for that name.
        return jobListeners.get(jobName);
    }

    //当前的任务都完成之后才会返回
    public boolean awaitLaunch() throws ExecutionException, InterruptedException {
        //阻塞等待最后返回
        return launchTask.get();
    }

    /**
     * Blocks for up to timeout seconds until jobName finishes. Returns true if the job finished,
     * now or earlier, and false on timeout or on any launcher error, whichever job raised it.
     * afterJob for Main- and New-mode jobs and every error callback run on the main thread, so
     * calling this from the main thread for such a job returns only at the timeout.
     */
    public boolean waitForJob(String jobName, long timeout) throws InterruptedException {
        // The one-element array lets the anonymous listeners write the outcome.
        final boolean[] result = {false};
        final CountDownLatch latch = new CountDownLatch(1);

        final LauncherJobListener jobListener = new LauncherJobListener() {
            @Override
            public void update(String jobName, LauncherContext context) {

            }

            @Override
            public void afterJob(LauncherContext context) {
                result[0] = true;
                latch.countDown();
            }
        };
        boolean isAlreadyFinished = addJobListener(jobName, jobListener);

        if (isAlreadyFinished) {
            // No error listener has been registered on this path, so nothing needs removing.
            return true;
        }

        final LauncherErrorListener errorListener = new LauncherErrorListener() {
            @Override
            public void onError(String taskName, LauncherContext context, LauncherError errorInfo) {
                // taskName is not checked, so an error from any job ends the wait with false.
                result[0] = false;
                latch.countDown();
            }
        };
        addErrorListener(errorListener);

        try {
            // The return value is ignored; on timeout result[0] is still false.
            latch.await(timeout, TimeUnit.SECONDS);
        } finally {
            // Both listeners are removed whether the wait ended normally, timed out or was
            // interrupted.
            synchronized (errorListeners) {
                errorListeners.remove(errorListener);
            }
            List<LauncherJobListener> listeners = jobListeners.get(jobName);
            if (listeners != null) {
                listeners.remove(jobListener);
            }
        }
        return result[0];
    }

    //分发错误信息
    void dispatchError(String key, LauncherError errorInfo) {
        // Null before init. Cancelling only stops jobs not yet started; jobs already posted to the
        // main thread or the pool keep running.
        if (launchTask != null) {
            launchTask.cancel();
        }
        //通知错误信息
        notifyError(mMainThreadHandler, key, errorInfo);
    }

    /**
     * Listeners receive the callback on the main thread, in registration order.
     */
    private synchronized void notifyError(Handler mainThreadHandler, final String key, final LauncherError errorInfo) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (errorListeners) {
                    for (LauncherErrorListener errorListener : errorListeners) {
                        errorListener.onError(key, mLauncherContext, errorInfo);
                    }
                }
            }
        });
    }

    public void destroy() {
        // Only sets the flag checked between jobs; it interrupts neither a running job nor the
        // AsyncTask itself.
        launchTask.cancel();
    }

    public boolean isFinish() {
        // True once every job has been dispatched, even if Main- or New-mode jobs are still
        // running.
        return launchTask.isFinish();
    }

    /**
     * Runs the job loop on a pool thread. get() yields true when all jobs were dispatched, and
     * false when the loop was cancelled or a job class could not be instantiated. Its no-argument
     * cancel is separate from AsyncTask.cancel(boolean), so get() is not aborted by it.
     */
    @SuppressLint("StaticFieldLeak")
    private class LaunchTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Volatile because cancel writes it from other threads while the loop reads it.
         */
        private volatile boolean mCancel = false;
        private volatile boolean finished = false;

        @Override
        protected Boolean doInBackground(Void... parm) {
            final List<Pair<String, Class<? extends AbstractLauncherJob>>> list = jobs;
            for (Pair<String, Class<? extends AbstractLauncherJob>> pair : list) {
                // Checked once per job, before the job is instantiated; a job that is already
                // running is not stopped.
                if (mCancel) {
                    return false;
                }

                Class<? extends AbstractLauncherJob> clz = pair.second;
                Constructor<? extends AbstractLauncherJob> constructor;
                try {
                    // Every job class must declare a (String, AppLauncher) constructor, which
                    // receives the job name and this launcher.
                    constructor = clz.getDeclaredConstructor(String.class, AppLauncher.class);
                } catch (Exception e) {
                    Log.e(TAG, clz.getSimpleName() + " getDeclaredConstructor error", e);
                    LauncherError errorInfo = new LauncherError();
                    errorInfo.errorCode = ErrorUtils.ErrorCode.LAUNCHER_COMMON_ERROR.errorCode;
                    errorInfo.errorMsg = e.toString();
                    // Reported under the fixed key "launcher" rather than the job's name, and the
                    // remaining jobs are skipped.
                    notifyError(mMainThreadHandler, DEFAULT_JOB_KEY, errorInfo);
                    return false;
                }
                // Allows non-public constructors to be used.
                constructor.setAccessible(true);
                AbstractLauncherJob action;
                try {
                    action = constructor.newInstance(pair.first, AppLauncher.this);
                } catch (Exception e) {
                    Log.e(TAG, clz.getSimpleName() + " newInstance error", e);
                    LauncherError errorInfo = new LauncherError();
                    errorInfo.errorCode = ErrorUtils.ErrorCode.LAUNCHER_COMMON_ERROR.errorCode;
                    errorInfo.errorMsg = e.toString();
                    notifyError(mMainThreadHandler, DEFAULT_JOB_KEY, errorInfo);
                    return false;
                }

                LauncherMode launcherMode = null;
                try {
                    // getMethod finds only a public execute method. If none is found, or it has no
                    // LauncherMode, the job runs inline on the launcher thread with the default
                    // tag and track.
                    launcherMode = clz.getMethod("execute", Context.class, IWMLContext.class, LauncherContext.class)
                            .getAnnotation(LauncherMode.class);
                } catch (NoSuchMethodException e1) {

                    Log.e(TAG, clz.getSimpleName() + " getMethod error", e1);
                }

                String tag = "";
                String desc = "";
                String track = "";
                AbstractLauncherJob.ThreadMode threadMode = AbstractLauncherJob.ThreadMode.Launcher;
                if (launcherMode != null) {
                    threadMode = launcherMode.thread();
                    tag = launcherMode.tag();
                    desc = launcherMode.desc();
                    track = launcherMode.track();
                }
                // Defaults: tag and track become the job name, and desc becomes
                // "AbstractLauncherJob".
                if (TextUtils.isEmpty(tag)) {
                    tag = pair.first;
                }
                if (TextUtils.isEmpty(desc)) {
                    desc = AbstractLauncherJob.class.getSimpleName();
                }
                if (TextUtils.isEmpty(track)) {
                    track = pair.first;
                }
                Log.d(TAG, tag + " " + desc);
                switch (threadMode) {
                    case Main:
                        // Main and New only schedule the job, and the loop continues without
                        // waiting, so a later Launcher-mode job can run before an earlier Main
                        // job.
                        runOnMainThread(pair.first, track, action);
                        break;
                    case New:
                        runOnBackground(pair.first, track, action);
                        break;
                    case Launcher:
                        //在Launcher的线程上执行
                        action.execute(mContext, wmlContext, mLauncherContext);

                        synchronized (jobListeners) {
                            synchronized (finishedJobs) {
                                List<LauncherJobListener> listeners = jobListeners.get(pair.first);
                                if (listeners != null) {
                                    for (LauncherJobListener jobListener : listeners) {
                                        try {
                                            jobListener.afterJob(mLauncherContext);
                                        } catch (Exception e) {
                                            Log.e(TAG, "afterJob error", e);
                                        }
                                    }
                                }
                                finishedJobs.add(pair.first);
                            }
                        }

                        if (mTimingLogger != null) {
                            // Here the split uses track, which defaults to the job name.
                            mTimingLogger.addSplit(track);
                        }
                        break;
                    default:
                        break;
                }
            }
            // Set once every job is dispatched, not when Main- and New-mode jobs complete.
            finished = true;
            return true; //加载结束
        }

        public boolean isFinish() {
            return finished;
        }

        public void cancel() {
            mCancel = true;
        }
    }

    /**
     * A Runnable Task
     */
    private static class RunnableTask extends AsyncTask<Void, Void, Void> {
        private Runnable mRunnable;

        RunnableTask(Runnable runnable) {
            this.mRunnable = runnable;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A null runnable makes the task do nothing.
            if (mRunnable != null) {
                mRunnable.run();
            }
            return null;
        }
    }

    /**
     * 容器对外暴露的Launcher Api
     */
    public static class LauncherBuilder {

        /**
         * The launcher being configured; build returns this same instance.
         */
        private AppLauncher mLauncher;

        /**
         * The Context and IWMLContext stored here are passed to every job's execute.
         */
        public LauncherBuilder(Context context, IWMLContext wmlContext) {
            mLauncher = new AppLauncher();
            mLauncher.mContext = context;
            mLauncher.wmlContext = wmlContext;
        }


        // 添加task
        public LauncherBuilder addJob(String name, Class<? extends AbstractLauncherJob> cls) {
            // Invalid input is only logged: the exception is thrown and caught at once, the job is
            // not added, and the builder is still returned.
            if (TextUtils.isEmpty(name) || cls == null) {
                try {
                    throw new IllegalAccessException("job name or job class cant't be null");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else {
                // Jobs run in the order they are added.
                mLauncher.jobs.add(new Pair(name, cls));
            }
            return this;
        }

        public LauncherBuilder addJobListener(String jobName, LauncherJobListener listener) {
            // Uses the same map as AppLauncher.addJobListener, but without locking and without the
            // finishedJobs check.
            if (!mLauncher.jobListeners.containsKey(jobName) || mLauncher.jobListeners.get(jobName) == null) {
                List<LauncherJobListener> list = new CopyOnWriteArrayList<>();
                list.add(listener);
                mLauncher.jobListeners.put(jobName, list);
            } else {
                mLauncher.jobListeners.get(jobName).add(listener);
            }
            return this;
        }

        public LauncherBuilder addErrorListener(LauncherErrorListener errorListener) {
            mLauncher.errorListeners.add(errorListener);
            return this;
        }

        /**
         * The launch starts only when init is called on the returned instance.
         */
        public AppLauncher build() {
            return mLauncher;
        }
    }
}
