/*
 * Records the app's activity steps as stages of one shared procedure. The first creation builds
 * and begins the procedure, every step adds a stage named after the activity class, and a live
 * count, raised on creation and lowered on destruction, ends the procedure when it reaches zero.
 * Resuming also makes that activity the current page in MonitorDataCenter.
 */
package com.taobao.monitor.impl.processor.activity;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.monitor.impl.data.MonitorDataCenter;
import com.taobao.monitor.impl.processor.AbstractProcessor;
import com.taobao.monitor.impl.util.NamespaceUtils;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureConfig;
import com.taobao.monitor.procedure.ProcedureManager;

/**
 * One run of the app's activities as an "/activityLifecycle" procedure: from the first activity
 * created until the last one alive is destroyed, each step of each activity is a stage. The
 * resumed activity becomes the current page.
 */
public class ActivityProcessor extends AbstractProcessor {

    /**
     * Created on the first onActivityCreated; the other step methods call it directly.
     */
    private IProcedure procedure;
    /**
     * Activities created minus destroyed. Example: A created (1), B created (2), A destroyed (1),
     * B destroyed (0), which ends the procedure.
     */
    private int alive = 0;

    public void onActivityCreated(Activity activity, Bundle savedInstanceState, long timestamp) {
        // Only the first creation builds and begins the procedure; later creations add stages to
        // it.
        if (procedure == null) {
            startProcedure();
            ProcedureConfig config = new ProcedureConfig.ProcedureConfigBuilder()
                    .setRecordStage(true)
                    .setSaveToDatabase(true)
                    .setType(IProcedure.DEFAULT)
                    .build();
            procedure = ProcedureManager.instance.createProcedure(NamespaceUtils.withNamespace("/activityLifecycle"), config);
            procedure.begin();
        }
        alive++;
        // Stage names join the class name and the step, for example
        // "com.example.MainActivity.onActivityCreated".
        procedure.stage(activity.getClass().getName() + ".onActivityCreated", timestamp);
    }

    /**
     * Relies on onActivityCreated having run first, since procedure is null until then.
     */
    public void onActivityStarted(Activity activity, long timestamp) {
        procedure.stage(activity.getClass().getName() + ".onActivityStarted", timestamp);
    }

    public void onActivityResumed(Activity activity, long timestamp) {
        // Also clears any fragment name, so the resumed activity becomes the current page.
        MonitorDataCenter.instance.setCurrentActivityName(activity.getClass().getName());
        procedure.stage(activity.getClass().getName() + ".onActivityResumed", timestamp);
    }

    public void onActivityPaused(Activity activity, long timestamp) {
        procedure.stage(activity.getClass().getName() + ".onActivityPaused", timestamp);
    }

    public void onActivityStopped(Activity activity, long timestamp) {
        procedure.stage(activity.getClass().getName() + ".onActivityStopped", timestamp);
    }

    public void onActivityDestroyed(Activity activity, long timestamp) {
        procedure.stage(activity.getClass().getName() + ".onActivityDestroyed", timestamp);
        alive--;
        if (alive == 0) {
            procedure.end();
            endProcedure();
        }
    }
}
