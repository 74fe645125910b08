/*
 * Measures one activity's load. Creation stores the activity and its start time and subscribes to
 * the shared usable/visible dispatcher; the first visible event and the first usable event of that
 * same activity are turned into costs in ms, added to the static records list and logged.
 * Destruction unsubscribes. The other lifecycle and render callbacks do nothing.
 */
package com.taobao.monitor.impl.processor.pageload;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.monitor.impl.common.DispatcherManager;
import com.taobao.monitor.impl.logger.Logger;
import com.taobao.monitor.impl.trace.IDispatcher;
import com.taobao.monitor.impl.trace.UsableVisibleDispatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The load of one activity: from its creation to visible and to usable. Each finished load is kept
 * in records.
 */
public class PageLoadProcessor implements PageModelLifecycle.IPageLoadLifeCycle,
        UsableVisibleDispatcher.IUsableVisibleListener {

    private static final String TAG = "PageLoadProcessor";

    /** One page's load times, in ms after its creation. */
    public static class PageLoad {
        public final String pageName;
        public final long visibleCost;
        public final long usableCost;

        PageLoad(String pageName, long visibleCost, long usableCost) {
            this.pageName = pageName;
            this.visibleCost = visibleCost;
            this.usableCost = usableCost;
        }

        @Override
        public String toString() {
            return pageName + " visible " + visibleCost + " ms, usable " + usableCost + " ms";
        }
    }

    /**
     * Static, so it collects the loads of all processors; a CopyOnWriteArrayList lets it be
     * iterated while another load is appended.
     */
    public static final List<PageLoad> records = new CopyOnWriteArrayList<>();

    private Activity activity;
    private long createdTime;
    /**
     * -1 until this activity's first visible event.
     */
    private long visibleTime = -1;
    /**
     * Set on the first usable event so only one record is made per processor.
     */
    private boolean done;

    /**
     * Null when nothing is registered under this key or it has another type; adding and removing
     * the listener are then skipped.
     */
    private UsableVisibleDispatcher dispatcher() {
        IDispatcher d = DispatcherManager.getDispatcher("ACTIVITY_USABLE_VISIBLE_DISPATCHER");
        return d instanceof UsableVisibleDispatcher ? (UsableVisibleDispatcher) d : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState, long stamp) {
        this.activity = activity;
        this.createdTime = stamp;
        UsableVisibleDispatcher d = dispatcher();
        if (d != null) {
            // The dispatcher sends events for every activity to every listener, hence the activity
            // checks in the two handlers below.
            d.addListener(this);
        }
    }

    @Override
    public void onActivityStarted(Activity activity, long stamp) {
    }

    @Override
    public void onActivityResumed(Activity activity, long stamp) {
    }

    @Override
    public void onActivityPaused(Activity activity, long stamp) {
    }

    @Override
    public void onActivityStopped(Activity activity, long stamp) {
    }

    @Override
    public void onActivityDestroyed(Activity activity, long stamp) {
        UsableVisibleDispatcher d = dispatcher();
        if (d != null) {
            // Unsubscribing here stops the dispatcher from calling this processor after its
            // activity is gone.
            d.removeListener(this);
        }
    }

    @Override
    public void onRenderStart(Activity activity, long stamp) {
    }

    @Override
    public void onRenderPercent(Activity activity, float percent, long stamp) {
    }

    @Override
    public void onVisibleChanged(Activity activity, int status, long stamp) {
        // Only the first visible event of its own activity counts; later ones leave the time
        // unchanged.
        if (activity == this.activity && visibleTime < 0) {
            visibleTime = stamp;
        }
    }

    @Override
    public void onUsableChanged(Activity activity, int status, long stamp) {
        // Events of other activities and any usable event after the first are ignored.
        if (activity != this.activity || done) {
            return;
        }
        done = true;
        // With no visible event yet, visible is taken as the usable time. Example: created at
        // 1000, visible at 1300, usable at 1800 gives visibleCost 300 and usableCost 800; without
        // a visible event both are 800.
        long visible = visibleTime < 0 ? stamp : visibleTime;
        PageLoad load = new PageLoad(activity.getClass().getName(), visible - createdTime, stamp - createdTime);
        records.add(load);
        Logger.log(TAG, load);
    }
}
