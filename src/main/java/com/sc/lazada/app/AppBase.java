/*
 * Bootstraps the application in two phases. attachBaseContext registers fragments and loads the
 * bundles listed in the assets before initializing them. onCreate has the subclass fill two job
 * groups, which are then run first and last. Activity queries are forwarded to an optional
 * lifecycle callbacks object, and doAppCrash counts crashes that come close together and clears
 * cached files once too many accumulate.
 */
package com.sc.lazada.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.sc.lazada.alisdk.qap.init.QapInitializer;
import com.sc.lazada.alisdk.util.FileTools;
import com.sc.lazada.app.job.JobGroup;
import com.sc.lazada.app.main.FragmentRegistrar;
import com.sc.lazada.kit.context.AppInterface;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.sc.lazada.net.cache.LazadaConfigManager;
import com.sc.lazada.platform.bundle.BundleManager;

import java.util.List;

public abstract class AppBase implements AppInterface{
    protected Application   mApplication;
    private JobGroup firstJobChain = new JobGroup("firstChain");
    private JobGroup lastJobChain = new JobGroup("lastChain");
    public static final String MODULE_NAME_SPACE = "crash_control";
    private static final String LAST_CRASH_TIME_KEY = "last_crash_time";
    private static final String LAST_CRASH_COUNT_KEY = "last_crash_count";
    /**
     * Default window in milliseconds (one minute), used when the remote config has no
     * crash_interval value.
     */
    private static final int DEFAULT_CRASH_INTERVAL = 1000 * 60;
    private static final int MAX_CRASH_COUNT = 3;
    public static final String CRASH_INTERVAL_KEY = "crash_interval";

    protected LaActivityLifecycleCallbacks lifecycleCallbacks;
    public AppBase(final Application mApplication){
        this.mApplication = mApplication;
    }

    /**
     * some job the execute in Application.attachBaseContext
     * @param base
     */
    public void attachBaseContext(Context base){
        // loadBundles registers its bundles into the same BundleManager instance, so it has to run
        // before initAll.
        FragmentRegistrar.init();
        BundleLoader.loadBundles(base);
        BundleManager.getInstance().initAll();
    }

    public void setLifecycleCallbacks(LaActivityLifecycleCallbacks callbacks){
        this.lifecycleCallbacks = callbacks;
    }

    /**
     *
     * the init job which sub class must do in subclass's initialization
     * @param first
     * @param last
     */
    protected abstract void initJobChains(JobGroup first, JobGroup last);

    /**
     * some job the execute in Application.onCreate
     */
    public void onCreate(){
        // The subclass must add its jobs to both groups here, before either group is run.
        initJobChains(firstJobChain, lastJobChain);
        firstJobChain.runJobs(true);
        lastJobChain.runJobs(true);

    }

    @Override
    public boolean isFinishInitialization(){
        return QapInitializer.isInited();
    }

    @Override
    public Activity getTopActivity(){
        // Returns null until setLifecycleCallbacks has supplied a callbacks object;
        // getActivityTasks behaves the same way.
        if(null != lifecycleCallbacks){
            return lifecycleCallbacks.getTopActivity();
        }
        return null;
    }

    @Override
    public List<Activity> getActivityTasks(){
        if(null != lifecycleCallbacks){
            return lifecycleCallbacks.getActivityTasks();
        }
        return null;
    }

    @Override
    public void doAppCrash() {
        int crashInterval = LazadaConfigManager.getInstance().getConfigInt(MODULE_NAME_SPACE,
            CRASH_INTERVAL_KEY, DEFAULT_CRASH_INTERVAL);
        // -1 means no crash has been recorded yet. That puts any current time outside the window,
        // so the stored count restarts at 1.
        long lastCrachTime = PreferenceStore.getDefaultPreferences().getLong(
            LAST_CRASH_TIME_KEY, -1);

        int crachCount = PreferenceStore.getDefaultPreferences().getInt(
            LAST_CRASH_COUNT_KEY, 0);

        // Example with the 60000 ms default: the first crash stores count 1. A second crash within
        // 60 s reads 1 and stores 2. A third within 60 s of the second reads 2, reaches 3 and
        // triggers the cleanup below. The window is always measured from the latest crash.
        if (System.currentTimeMillis() - lastCrachTime <= crashInterval) {
            crachCount += 1;
            PreferenceStore.getDefaultPreferences().putInt(LAST_CRASH_COUNT_KEY,
                crachCount);
        } else {
            PreferenceStore.getDefaultPreferences().putInt(LAST_CRASH_COUNT_KEY,
                1);
        }
        PreferenceStore.getDefaultPreferences().putLong(LAST_CRASH_TIME_KEY,
            System.currentTimeMillis());

        // Reset to 0, so the next crash inside the window stores 1 and starts a fresh count.
        if (crachCount >= MAX_CRASH_COUNT) {
            FileTools.clearCacheFiles();
            PreferenceStore.getDefaultPreferences().putInt(LAST_CRASH_COUNT_KEY, 0);
        }
    }

    @Override
    public void switchMtopCountry() {
    }
}
