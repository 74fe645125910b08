package com.taobao.monitor.impl.processor.fragmentload;

import android.support.v4.app.Fragment;

import com.taobao.monitor.impl.logger.Logger;
import com.taobao.monitor.impl.util.UptimeClock;

/**
 * A fragment coming back to the front (not its first load): logs how long it stayed shown.
 */
public class FragmentPopProcessor implements FragmentModelLifecycle.IFragmentPopLifeCycle {

    private static final String TAG = "FragmentPopProcessor";
    private long startTime;

    @Override
    public void onFragmentStarted(Fragment fragment) {
        startTime = UptimeClock.currentTimeMillis();
    }

    @Override
    public void onFragmentStopped(Fragment fragment) {
        Logger.log(TAG, fragment.getClass().getName(), "shown", UptimeClock.currentTimeMillis() - startTime);
    }
}
