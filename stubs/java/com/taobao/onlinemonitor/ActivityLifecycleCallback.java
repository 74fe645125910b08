/*
 * Stand-in for the OnlineMonitor APM's ActivityLifecycleCallback (no registry serves it): the
 * lifecycle callback the monitor registers; it holds no smoothness counters here.
 */
package com.taobao.onlinemonitor;

public class ActivityLifecycleCallback {
}
