/*
 * Tracks activity lifecycles for monitoring. Each created activity gets a page load processor,
 * kept by activity instance until the activity is destroyed, and later callbacks are forwarded to
 * it. A pop processor spans start to stop whenever an activity starts while a different one was
 * current. The started count and the current activity are shared across callbacks. The current
 * activity is cleared when no activity remains started or when it is destroyed.
 */
package com.taobao.monitor.impl.processor.pageload;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.monitor.impl.processor.IProcessorFactory;
import com.taobao.monitor.impl.trace.ActivityLifeCycleDispatcher;

import java.util.HashMap;
import java.util.Map;

public class PageModelLifecycle implements ActivityLifeCycleDispatcher.IActivityLifeCycle {

    private Map<Activity, IPageLoadLifeCycle> map = new HashMap<>();
    private Map<Activity, IPopLifeCycle> popCycles = new HashMap<>();
    private Activity currentActivity = null;
    /**
     * Counts starts minus stops. Zero means nothing is started, so the next start counts as a
     * switch.
     */
    private int startedCount = 0;

    private final IProcessorFactory<PageLoadProcessor> loadFactory = new PageLoadProcessorFactory();
    private final IProcessorFactory<PagePopProcessor> popFactory = new PagePopProcessorFactory();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState, long stamp) {
        PageLoadProcessor lifeCycle = loadFactory.createProcessor();
        if (lifeCycle != null) {
            map.put(activity, lifeCycle);

            lifeCycle.onActivityCreated(activity, savedInstanceState, stamp);
        }
        // Set even when no load processor was created, unlike the fragment tracker, so the first
        // start after creation does not open a pop.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity, long stamp) {
        startedCount++;
        IPageLoadLifeCycle lifeCycle = map.get(activity);
        if (lifeCycle != null) {
            lifeCycle.onActivityStarted(activity, stamp);
        }


        // For example, A is created and started, then B is created and started. Returning to A
        // starts it while B is current, so A gets a pop processor. Unlike fragments, there is no
        // filter here.
        if (currentActivity != activity) {
            IPopLifeCycle popCycle = popFactory.createProcessor();
            if (popCycle != null) {
                popCycle.onActivityStarted(activity);
                popCycles.put(activity, popCycle);
            }
        }
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity, long stamp) {
        IPageLoadLifeCycle lifeCycle = map.get(activity);
        if (lifeCycle != null) {
            lifeCycle.onActivityResumed(activity, stamp);
        }
    }

    @Override
    public void onActivityPaused(Activity activity, long stamp) {
        IPageLoadLifeCycle lifeCycle = map.get(activity);
        if (lifeCycle != null) {
            lifeCycle.onActivityPaused(activity, stamp);
        }
    }

    @Override
    public void onActivityStopped(Activity activity, long stamp) {
        startedCount--;
        IPageLoadLifeCycle lifeCycle = map.get(activity);
        if (lifeCycle != null) {
            lifeCycle.onActivityStopped(activity, stamp);
        }

        IPopLifeCycle popCycle = popCycles.get(activity);
        if (popCycle != null) {
            popCycle.onActivityStopped(activity);
            // Removed after stop, so a later start of the same activity creates a fresh pop
            // processor.
            popCycles.remove(activity);
        }

        if (startedCount == 0) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity, long stamp) {
        IPageLoadLifeCycle lifeCycle = map.get(activity);
        if (lifeCycle != null) {
            lifeCycle.onActivityDestroyed(activity, stamp);
        }

        map.remove(activity);
        // Destroying the current activity clears it, so a later start is not compared against an
        // activity that no longer exists.
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }

  public interface IPageLoadLifeCycle {
    void onActivityCreated(Activity activity, Bundle savedInstanceState, long stamp);
    void onActivityStarted(Activity activity, long stamp);
    void onActivityResumed(Activity activity, long stamp);
    void onActivityPaused(Activity activity, long stamp);
    void onActivityStopped(Activity activity, long stamp);
    void onActivityDestroyed(Activity activity, long stamp);
  }

  public interface IPopLifeCycle {
    void onActivityStarted(Activity activity);
    void onActivityStopped(Activity activity);
  }
}
