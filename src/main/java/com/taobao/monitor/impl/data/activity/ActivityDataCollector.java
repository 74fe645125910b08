/*
 * Collects lifecycle, input and render-progress timings for the activity passed to
 * onActivityCreated and forwards them to dispatchers looked up in DispatcherManager. On the first
 * resume it wraps the window callback in a dynamic proxy so touch and key events come back here,
 * then starts two calculators on the decor view and schedules a 20-second timeout. Visibility is
 * reported when the load percent passes 0.8 or when the simple calculator reports a last visible
 * time. Usability is reported on a touch, a few frames after visibility, or from the simple
 * calculator. Every one of these paths ends in stopCalculators, which also sends the local visible
 * broadcast.
 */
package com.taobao.monitor.impl.data.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.taobao.monitor.impl.common.DispatcherManager;
import com.taobao.monitor.impl.common.MonitorContext;
import com.taobao.monitor.impl.data.IExecutor;
import com.taobao.monitor.impl.data.PageLoadCalculate;
import com.taobao.monitor.impl.data.SimplePageLoadCalculate;
import com.taobao.monitor.impl.logger.Logger;
import com.taobao.monitor.impl.logger.PageLifecycleHelper;
import com.taobao.monitor.impl.processor.activity.ProcessorNameLists;
import com.taobao.monitor.impl.trace.ActivityEventDispatcher;
import com.taobao.monitor.impl.trace.ActivityLifeCycleDispatcher;
import com.taobao.monitor.impl.trace.DispatcherUtils;
import com.taobao.monitor.impl.trace.IDispatcher;
import com.taobao.monitor.impl.trace.UsableVisibleDispatcher;
import com.taobao.monitor.impl.util.UptimeClock;

import java.lang.reflect.Proxy;

/**
 * activity 数据采集器，主要是获取生命周期
 *
 */
public class ActivityDataCollector implements PageLoadCalculate.IPageLoadPercent, SimplePageLoadCalculate.SimplePageLoadListener, ActivityLifecycle.IPageLoadLifeCycle, WindowCallbackProxy.DispatchEventListener, Runnable {

    private static final String TAG = "ActivityDataCollector";

    /**
     * Each dispatcher stays null unless initDispatchers finds a registered dispatcher of the
     * matching type, and every use is guarded by DispatcherUtils.isEmpty.
     */
    private ActivityLifeCycleDispatcher activityLifeCycleDispatcher = null;
    private ActivityEventDispatcher activityEventDispatcher = null;
    private UsableVisibleDispatcher usableVisibleDispatcher = null;

    /**
     * Set on the first resume, so the callback proxy, the calculators and the timeout are
     * installed only once per collector.
     */
    private volatile boolean initialized;
    /**
     * Assigned in onActivityCreated; the event, percent and broadcast code all dereference it, so
     * they depend on creation having run first.
     */
    private Activity activity;
    /**
     * Frames counted by run() since visibility; it is never reset.
     */
    private int count;
    /**
     * Cleared by stopCalculators and never recreated after the first resume, so it marks whether
     * the stop work is still pending.
     */
    private IExecutor pageLoadCalculator;
    private IExecutor simplePageLoadCalculator;
    /**
     * Held as Object and created only on API 16 and above, where ViewTreeObserver.OnDrawListener
     * exists; every use is guarded by the same version check.
     */
    private Object drawListener;
    /**
     * Last percent actually reported, the baseline for the 0.05 change filter.
     */
    private float lastPercent;
    
    private static final float VISIBLE_PERCENT_THRESHOLD = 0.8f;
    private static final int STOP_DELAY_MS = 20000;
    private static final String VISIBLE_ACTION = "ACTIVITY_FRAGMENT_VISIBLE_ACTION";
    private static final String PAGE_NAME_KEY = "page_name";
    private static final String TYPE_KEY = "type";
    private static final String STATUS_KEY = "status";

    public ActivityDataCollector() {
        initialized =false;
        count = 0;
        lastPercent = 0;
        if (Build.VERSION.SDK_INT >= 16) {
            drawListener = new com.taobao.monitor.impl.data.DrawCollector();
        }
    }

    /**
     * Timeout task posted STOP_DELAY_MS after the first resume, so measurement ends even if the
     * page never reaches the threshold.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            stopCalculators();
        }
    };

    /**
     * Re-posts itself on the main looper every 1000 / 60 = 16 ms by integer division. Starting
     * from visibility, count goes 1 (post), 2 (post), 3 (> 2, report usable), so usable follows
     * about two frames later.
     */
    @Override
    public void run() {
        count++;

        if (count > 2) {
            notifyUsable(UptimeClock.currentTimeMillis());
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            // Removing first keeps at most one pending copy of this runnable in the queue.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 1000 / 60);
        }
    }

    /**
     * Fetches the dispatchers by key; an absent or differently typed dispatcher leaves the field
     * unchanged.
     */
    private void initDispatchers() {
        IDispatcher activityDispatcher = DispatcherManager.getDispatcher("ACTIVITY_LIFECYCLE_DISPATCHER");
        if (activityDispatcher instanceof ActivityLifeCycleDispatcher) {
            activityLifeCycleDispatcher = (ActivityLifeCycleDispatcher) activityDispatcher;
        }

        IDispatcher activityEventDispatcher = DispatcherManager.getDispatcher("ACTIVITY_EVENT_DISPATCHER");
        if (activityEventDispatcher instanceof ActivityEventDispatcher) {
            this.activityEventDispatcher = (ActivityEventDispatcher) activityEventDispatcher;
        }

        IDispatcher usableVisibleDispatcher = DispatcherManager.getDispatcher("ACTIVITY_USABLE_VISIBLE_DISPATCHER");
        if (usableVisibleDispatcher instanceof UsableVisibleDispatcher) {
            this.usableVisibleDispatcher = (UsableVisibleDispatcher) usableVisibleDispatcher;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Dispatchers are resolved at creation, so they must be registered before any activity is
        // created to receive events.
        initDispatchers();

        this.activity = activity;

        if (!DispatcherUtils.isEmpty(activityLifeCycleDispatcher)) {
            activityLifeCycleDispatcher.onActivityCreated(activity, savedInstanceState, UptimeClock.currentTimeMillis());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!DispatcherUtils.isEmpty(activityLifeCycleDispatcher)) {
            activityLifeCycleDispatcher.onActivityStarted(activity, UptimeClock.currentTimeMillis());
        }
    }

    /**
     * Render start is dispatched before the resumed event, so both carry nearly the same timestamp
     * in that order.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (!DispatcherUtils.isEmpty(usableVisibleDispatcher)) {
            usableVisibleDispatcher.onRenderStart(activity, UptimeClock.currentTimeMillis());
        }
        if (!DispatcherUtils.isEmpty(activityLifeCycleDispatcher)) {
            activityLifeCycleDispatcher.onActivityResumed(activity, UptimeClock.currentTimeMillis());
        }
        if (!initialized) { //添加WindowCallback
            Window window = activity.getWindow();

            if (window != null) {
                Window.Callback origin = window.getCallback();

                if (origin != null) {
                    try {
                        // The proxy routes Window.Callback calls through WindowCallbackProxy,
                        // which forwards to the original and notifies this listener. If proxy
                        // creation fails, the trace is printed and the calculators still start.
                        Window.Callback proxy = (Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Window.Callback.class}, new WindowCallbackProxy(origin, this));
                        window.setCallback(proxy);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                View decorView = window.getDecorView();

                // Reports progress through pageLoadPercent.
                pageLoadCalculator = new PageLoadCalculate(decorView);
                ((PageLoadCalculate) pageLoadCalculator).setPageLoadPercentListener(this);
                pageLoadCalculator.execute();

                // Activities whose class name is in the ignored list get no simple calculator, so
                // they never trigger onLastVisibleTime or onLastUsableTime.
                if (!ProcessorNameLists.isInIgnoredList(activity.getClass().getName())) {
                    simplePageLoadCalculator = new SimplePageLoadCalculate(decorView, this);
                    simplePageLoadCalculator.execute();
                }

                MonitorContext.getInstance().getHandler().postDelayed(runnable, STOP_DELAY_MS);
            }

            // Set even when the window is null, so installation is not retried on a later resume.
            initialized = true;
        }

        // Added on every resume and removed on every pause, so the draw listener is attached only
        // while the activity is in the foreground.
        if (Build.VERSION.SDK_INT >= 16) {
            activity.getWindow().getDecorView().getViewTreeObserver().addOnDrawListener((com.taobao.monitor.impl.data.DrawCollector) drawListener);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (!DispatcherUtils.isEmpty(activityLifeCycleDispatcher)) {
            activityLifeCycleDispatcher.onActivityPaused(activity, UptimeClock.currentTimeMillis());
        }
        if (Build.VERSION.SDK_INT >= 16) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener((com.taobao.monitor.impl.data.DrawCollector) drawListener);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!DispatcherUtils.isEmpty(activityLifeCycleDispatcher)) {
            activityLifeCycleDispatcher.onActivityStopped(activity, UptimeClock.currentTimeMillis());
        }

        // Leaving the foreground ends measurement just as the timeout would.
        stopCalculators();

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!DispatcherUtils.isEmpty(activityLifeCycleDispatcher)) {
            activityLifeCycleDispatcher.onActivityDestroyed(activity, UptimeClock.currentTimeMillis());
        }
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        if (!DispatcherUtils.isEmpty(activityEventDispatcher)) {
            activityEventDispatcher.onTouch(activity, ev, UptimeClock.currentTimeMillis());
        }

        // Any touch counts as usable, so the first touch also stops the calculators.
        notifyUsable(UptimeClock.currentTimeMillis());

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (Build.VERSION.SDK_INT >= 16) {
                ((com.taobao.monitor.impl.data.DrawCollector) drawListener).onTouchMove();
            }
        }
    }

    /**
     * Reports usable with status 2 at the given time, then stops the calculators. run(), touches
     * and the simple calculator all feed in here.
     */
    private void notifyUsable(long currentTime) {
        Logger.log(TAG, "usable", activity.getClass().getSimpleName());
        PageLifecycleHelper.i(TAG, activity.getLocalClassName() , " usable", currentTime);
        if (!DispatcherUtils.isEmpty(usableVisibleDispatcher)) {
            usableVisibleDispatcher.onUsableChanged(activity, 2, currentTime);
        }
        stopCalculators();
    }

    @Override
    public void dispatchKeyEvent(KeyEvent event) {
        if (!DispatcherUtils.isEmpty(activityEventDispatcher)) {
            activityEventDispatcher.onKey(activity, event, UptimeClock.currentTimeMillis());
        }
    }

    @Override
    public void pageLoadPercent(float percent) {
        // Filters small changes. With 0.30 last reported, 0.33 is skipped and the baseline stays
        // 0.30, while 0.36 is reported. Any value above 0.8 is always reported.
        if (Math.abs(percent - lastPercent) > 0.05f || percent > VISIBLE_PERCENT_THRESHOLD) {
            if (!DispatcherUtils.isEmpty(usableVisibleDispatcher)) {
                usableVisibleDispatcher.onRenderPercent(activity, percent, UptimeClock.currentTimeMillis());
            }

            Logger.log(TAG, "visiblePercent", percent, activity.getClass().getSimpleName());

            if (percent > VISIBLE_PERCENT_THRESHOLD) {
                if (!DispatcherUtils.isEmpty(usableVisibleDispatcher)) {
                    usableVisibleDispatcher.onVisibleChanged(activity, 2, UptimeClock.currentTimeMillis());
                }
                PageLifecycleHelper.i(TAG, activity.getLocalClassName(), " visible", UptimeClock.currentTimeMillis());
                // Stops measuring at visibility; the following run() starts the frame count that
                // leads to usable.
                stopCalculators();
                //这里run一下，几帧之后触发可用回调
                run();
            }

            // Updated only when a value is reported, so small steps build up against the last
            // reported percent.
            lastPercent = percent;
        }
    }

    @Override
    public void onLastVisibleTime(long lastTime) {
        // Both the log and the dispatch are skipped when no usable/visible dispatcher is present.
        if (!DispatcherUtils.isEmpty(usableVisibleDispatcher)) {
            PageLifecycleHelper.i(TAG, activity.getLocalClassName() , " visible", lastTime);
            usableVisibleDispatcher.onVisibleChanged(activity, 2, lastTime);
        }
    }

    @Override
    public void onLastUsableTime(long lastTime) {
        notifyUsable(lastTime);
    }


    /**
     * The outer check skips the lock once pageLoadCalculator has been cleared. Clearing it inside
     * the lock makes the timeout cancel, both stops and the broadcast run at most once, even if
     * several paths call this method.
     */
    private void stopCalculators() {
        if (pageLoadCalculator != null) {
            synchronized (this) {
                if (pageLoadCalculator != null || simplePageLoadCalculator != null) {
                    MonitorContext.getInstance().getHandler().removeCallbacks(runnable);
                    if (pageLoadCalculator != null) {
                        pageLoadCalculator.stop();
                    }

                    if (simplePageLoadCalculator != null) {
                        simplePageLoadCalculator.stop();
                    }

                    sendVisibleBroadcast();
                    pageLoadCalculator = null;
                }
            }
        }
    }

    /**
     * Broadcasts the activity class name with type "activity" and status 1. sendBroadcastSync
     * delivers to local receivers before it returns, so it runs on the calling thread.
     */
    private void sendVisibleBroadcast() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(MonitorContext.getInstance().context());
        Intent intent = new Intent(VISIBLE_ACTION);
        intent.putExtra(PAGE_NAME_KEY, activity.getClass().getName());
        intent.putExtra(TYPE_KEY, "activity");
        intent.putExtra(STATUS_KEY, 1);
        broadcastManager.sendBroadcastSync(intent);
    }


}
