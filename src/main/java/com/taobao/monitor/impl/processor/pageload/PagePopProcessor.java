package com.taobao.monitor.impl.processor.pageload;

import android.app.Activity;

import com.taobao.monitor.impl.logger.Logger;
import com.taobao.monitor.impl.util.UptimeClock;

/**
 * A page coming back to the front (not its first load): logs how long it stayed shown.
 */
public class PagePopProcessor implements PageModelLifecycle.IPopLifeCycle {

    private static final String TAG = "PagePopProcessor";
    private long startTime;

    @Override
    public void onActivityStarted(Activity activity) {
        startTime = UptimeClock.currentTimeMillis();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.log(TAG, activity.getClass().getName(), "shown", UptimeClock.currentTimeMillis() - startTime);
    }
}
