/*
 * Process-wide singleton that owns DinamicX's threads: a main-looper handler, common, async,
 * render and dispatch executors, a scheduled executor, and monitor and render handler threads.
 * Everything is created on the first getInstance call. Each static method forwards work to one of
 * these, so callers never hold the instance themselves.
 */
package com.taobao.android.dinamicx.thread;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.taobao.android.dinamicx.template.download.DownloadExecutor;
import com.taobao.android.dinamicx.template.download.DownloadTask;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 管理DinamicX使用的线程和线程池
 */
public class ThreadManager {

    // 监控线程的名称
    private static String monitorThreadName    = "monitor_thread";

    // 渲染线程的名称
    private static String renderThreadName    = "render_thread";

    /**
     * Posts to the main looper, so runOnUIThread work runs on the UI thread.
     */
    private Handler mainHandler;

    // 使用Common的线程池
    private DownloadExecutor commonExecutor;

    /**
     * Separate from commonExecutor; only executeAsync submits to it.
     */
    private DownloadExecutor asyncExecutor;

    // 单线程的线程池
    private ScheduledExecutorService scheduledExecutorService;

    private HandlerThread monitorThread;

    private Handler monitorHandler;

    private HandlerThread renderThread;

    private DownloadExecutor renderExecutor;

    private DownloadExecutor dispatchExecutor;

    private ThreadManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        commonExecutor = new DownloadExecutor(true);
        asyncExecutor = new DownloadExecutor(true);
        scheduledExecutorService = new ScheduledThreadPoolExecutor(1);
        monitorThread = new HandlerThread(monitorThreadName);

        // The thread must be started before getLooper is called, otherwise it has no looper to
        // give the handler.
        monitorThread.start();
        monitorHandler = new Handler(monitorThread.getLooper());

        renderThread = new HandlerThread(renderThreadName);
        // The render thread is started but no handler is built on it; it is only exposed through
        // getRenderThread.
        renderThread.start();

        renderExecutor = new DownloadExecutor(1, true);
        dispatchExecutor = new DownloadExecutor(1, true);
    }

    // 延迟初始化的单例持有者
    private static class InstanceHolder {
        /**
         * Initialized by the class loader when getInstance first touches InstanceHolder, so
         * creation is lazy and happens once without locking.
         */
        private static final ThreadManager sInstance = new ThreadManager();
    }

    public static ThreadManager getInstance() {
        return ThreadManager.InstanceHolder.sInstance;
    }

    public static void runOnUIThread(Runnable runnable) {
        ThreadManager.getInstance().mainHandler.post(runnable);
    }

    /**
     * 使用common线程池
     */
    public static void execute(Runnable runnable) {
        ThreadManager.getInstance().commonExecutor.execute(runnable);
    }

    /**
     * 在async线程池中执行任务
     */
    public static void executeAsync(final PriorityTask task) {

        ThreadManager.getInstance().asyncExecutor.execute(task);
    }

    /**
     * 在监控线程中执行任务
     */
    public static void postToMonitor(AbstractTask runnable) {
        // Tasks run one after another on the single monitor thread, in posting order.
        ThreadManager.getInstance().monitorHandler.post(runnable);
    }

    public static void executeRender(DownloadTask task) {
        ThreadManager.getInstance().renderExecutor.execute(task);
    }

    public static HandlerThread getRenderThread() {
        return ThreadManager.getInstance().renderThread;
    }

    public static void clearRenderQueue() {
        // Only the render executor can be cleared from here; the common, async and dispatch
        // executors expose no such call.
        ThreadManager.getInstance().renderExecutor.clear();
    }


    public static void dispatch(DownloadTask task) {
        ThreadManager.getInstance().dispatchExecutor.execute(task);
    }

    public static ScheduledExecutorService getScheduledExecutor() {
        return ThreadManager.getInstance().scheduledExecutorService;
    }

    /**
     * 使用common线程池执行AsyncTask
     */
    public static <Params, Progress, Result> void executeAsyncTask(AsyncTask<Params, Progress, Result> asyncTask, Params... params) {
        // A null task is ignored instead of throwing.
        if (asyncTask == null) {
            return;
        }

        // AsyncTask work shares commonExecutor with execute, rather than using the AsyncTask
        // default executor.
        asyncTask.executeOnExecutor(ThreadManager.getInstance().commonExecutor, params);
    }

}
