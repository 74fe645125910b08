/*
 * Declares the callbacks a listener implements to receive a support-library fragment's lifecycle
 * steps, each with its timestamp, through the listener registry inherited from AbsDispatcher.
 */
package com.taobao.monitor.impl.trace;

import android.support.v4.app.Fragment;

/**
 * Forwards a fragment's lifecycle, with the time of each step, to each IFragmentLifeCycle.
 */
public class FragmentLifecycleDispatcher extends AbsDispatcher<FragmentLifecycleDispatcher.IFragmentLifeCycle> {

    /**
     * Each callback gets the fragment and the stamp of that step, in the order the steps are
     * reported.
     */
    public interface IFragmentLifeCycle {
        void onFragmentCreated(Fragment fragment, long stamp);

        void onFragmentStarted(Fragment fragment, long stamp);

        void onFragmentResumed(Fragment fragment, long stamp);

        void onFragmentPaused(Fragment fragment, long stamp);

        void onFragmentStopped(Fragment fragment, long stamp);

        void onFragmentDestroyed(Fragment fragment, long stamp);
    }
}
