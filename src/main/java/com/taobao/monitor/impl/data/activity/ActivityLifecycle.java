/*
 * Bridges the application's activity callbacks to one IPageLoadLifeCycle collector per activity. A
 * collector is made and stored when the activity is created, looked up for each later step, and
 * removed when the activity is destroyed. Activities created before this object was registered
 * have no entry, so their later steps are silently skipped.
 */
package com.taobao.monitor.impl.data.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered on the application: gives each activity its own ActivityDataCollector and forwards
 * the activity's lifecycle to it.
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Entries live from onActivityCreated to onActivityDestroyed of the same activity instance.
     */
    private final Map<Activity, IPageLoadLifeCycle> collectors = new HashMap<>();

    /**
     * The six steps a per-activity collector receives; saving instance state is not part of it.
     */
    public interface IPageLoadLifeCycle {
        void onActivityCreated(Activity activity, Bundle savedInstanceState);

        void onActivityStarted(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStopped(Activity activity);

        void onActivityDestroyed(Activity activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Each creation gets a fresh collector; if the same instance were created again, put would
        // replace its old entry.
        IPageLoadLifeCycle collector = new ActivityDataCollector();
        collectors.put(activity, collector);
        collector.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Null for an activity created before this callback was registered; such an activity's
        // steps are ignored.
        IPageLoadLifeCycle collector = collectors.get(activity);
        if (collector != null) {
            collector.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IPageLoadLifeCycle collector = collectors.get(activity);
        if (collector != null) {
            collector.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IPageLoadLifeCycle collector = collectors.get(activity);
        if (collector != null) {
            collector.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IPageLoadLifeCycle collector = collectors.get(activity);
        if (collector != null) {
            collector.onActivityStopped(activity);
        }
    }

    /**
     * Not forwarded to the collector.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // remove both fetches and drops the entry, so the map does not keep hold of destroyed
        // activities.
        IPageLoadLifeCycle collector = collectors.remove(activity);
        if (collector != null) {
            collector.onActivityDestroyed(activity);
        }
    }
}
