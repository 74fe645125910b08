/*
 * Sets up the part of APM that must be ready before any activity is reported. It first fills the
 * shared context with the application and parameters, then registers three dispatchers under fixed
 * names, hooks two listeners onto the lifecycle dispatcher, and finally registers
 * ActivityLifecycle on the application so activity steps start flowing in.
 */
package com.taobao.monitor.adapter;

import android.app.Application;

import com.taobao.monitor.impl.common.DispatcherManager;
import com.taobao.monitor.impl.common.MonitorContext;
import com.taobao.monitor.impl.data.activity.ActivityLifecycle;
import com.taobao.monitor.impl.processor.activity.ActivityProcessorHolder;
import com.taobao.monitor.impl.processor.pageload.PageModelLifecycle;
import com.taobao.monitor.impl.trace.ActivityEventDispatcher;
import com.taobao.monitor.impl.trace.ActivityLifeCycleDispatcher;
import com.taobao.monitor.impl.trace.UsableVisibleDispatcher;

import java.util.HashMap;

/**
 * The APM start-up that must be done at once: the context, the dispatchers, the page-load
 * processors and the activity collector on the application.
 */
public class SyncInitializer {

    public void init(Application application, HashMap<String, Object> params) {
        // Goes first so the context already holds the application and the parameters when the
        // objects below are created.
        MonitorContext.getInstance().init(application, params);

        ActivityLifeCycleDispatcher lifeCycleDispatcher = new ActivityLifeCycleDispatcher();
        // Dispatchers are found again by these exact strings; PageLoadProcessor looks up
        // "ACTIVITY_USABLE_VISIBLE_DISPATCHER" by name, so a renamed key here leaves it without a
        // dispatcher.
        DispatcherManager.addDispatcher("ACTIVITY_LIFECYCLE_DISPATCHER", lifeCycleDispatcher);
        DispatcherManager.addDispatcher("ACTIVITY_EVENT_DISPATCHER", new ActivityEventDispatcher());
        DispatcherManager.addDispatcher("ACTIVITY_USABLE_VISIBLE_DISPATCHER", new UsableVisibleDispatcher());

        // Both listeners are attached before the application callback is registered on the next
        // lines, so they are already in place when the first activity step is reported.
        lifeCycleDispatcher.addListener(new PageModelLifecycle());
        lifeCycleDispatcher.addListener(new ActivityProcessorHolder());
        // Done last: from here on the application reports every activity step to
        // ActivityLifecycle.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycle());
    }
}
