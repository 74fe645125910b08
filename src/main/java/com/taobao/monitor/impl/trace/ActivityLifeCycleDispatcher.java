/*
 * Fans out each activity lifecycle step to every registered IActivityLifeCycle. Each public method
 * captures its activity, bundle and timestamp in a ListenerCaller and hands it to dispatch, which
 * calls the matching method on each listener in the order added. Every listener of one step
 * receives the same stamp, so they agree on that step's time.
 */
package com.taobao.monitor.impl.trace;

import android.app.Activity;
import android.os.Bundle;

/**
 * Forwards an activity's lifecycle, with the time of each step, to each IActivityLifeCycle.
 */
public class ActivityLifeCycleDispatcher extends AbsDispatcher<ActivityLifeCycleDispatcher.IActivityLifeCycle> {

    /**
     * The same six steps as ActivityLifecycle.IPageLoadLifeCycle, each with the step's timestamp;
     * saving instance state is not included.
     */
    public interface IActivityLifeCycle {
        void onActivityCreated(Activity activity, Bundle savedInstanceState, long stamp);

        void onActivityStarted(Activity activity, long stamp);

        void onActivityResumed(Activity activity, long stamp);

        void onActivityPaused(Activity activity, long stamp);

        void onActivityStopped(Activity activity, long stamp);

        void onActivityDestroyed(Activity activity, long stamp);
    }

    /**
     * The arguments are final so the anonymous caller can capture them; the cast holds because the
     * listener list is typed to IActivityLifeCycle.
     */
    public void onActivityCreated(final Activity activity, final Bundle savedInstanceState, final long stamp) {
        dispatch(new ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                ((IActivityLifeCycle) listener).onActivityCreated(activity, savedInstanceState, stamp);
            }
        });
    }

    public void onActivityStarted(final Activity activity, final long stamp) {
        dispatch(new ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                ((IActivityLifeCycle) listener).onActivityStarted(activity, stamp);
            }
        });
    }

    public void onActivityResumed(final Activity activity, final long stamp) {
        dispatch(new ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                ((IActivityLifeCycle) listener).onActivityResumed(activity, stamp);
            }
        });
    }

    public void onActivityPaused(final Activity activity, final long stamp) {
        dispatch(new ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                ((IActivityLifeCycle) listener).onActivityPaused(activity, stamp);
            }
        });
    }

    public void onActivityStopped(final Activity activity, final long stamp) {
        dispatch(new ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                ((IActivityLifeCycle) listener).onActivityStopped(activity, stamp);
            }
        });
    }

    /**
     * Like the other steps, with no listener removal here; each listener unsubscribes itself if it
     * needs to.
     */
    public void onActivityDestroyed(final Activity activity, final long stamp) {
        dispatch(new ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                ((IActivityLifeCycle) listener).onActivityDestroyed(activity, stamp);
            }
        });
    }
}
