/*
 * Stand-in for the OnlineMonitor APM (no registry serves it): no monitoring runs here, so it hands
 * out a plain lifecycle callback.
 */
package com.taobao.onlinemonitor;

public class OnLineMonitor {
    private static final ActivityLifecycleCallback LIFECYCLE = new ActivityLifecycleCallback();

    public static ActivityLifecycleCallback getOnLineMonitorLifecycle() {
        return LIFECYCLE;
    }
}
