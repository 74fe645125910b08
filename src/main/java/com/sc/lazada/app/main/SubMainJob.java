/*
 * Last startup job queued in the main build. It installs the UT crash handler, logging its
 * duration, then initialises LazadaBaseEntity. Any Throwable from crash-handler setup is logged
 * and swallowed, so entity initialisation still runs.
 */
package com.sc.lazada.app.main;

import android.util.Log;

import com.sc.lazada.alisdk.ut.UTCrashHandler;
import com.sc.lazada.app.job.InitJob;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.StorageUtils.LazadaBaseEntity;

public class SubMainJob extends InitJob.BaseJob {

    private static final String TAG = "SubMainJob";

    public SubMainJob() {
        super();
    }

    @Override
    public void run() {
        try {
            long time = System.currentTimeMillis();
            Log.e(TAG, "run: job- crash init.");
            UTCrashHandler.init();
            Log.e(TAG, "run: job- crash end " + (System.currentTimeMillis() - time));
        } catch (Throwable e) {
            Log.e(TAG, "run: ", e);
        }
        LazadaBaseEntity.init(AppContext.getApplication());
    }
}
