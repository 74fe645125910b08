/*
 * Follows one fragment's life as its own "/fragmentLoad" procedure. onFragmentCreated builds and
 * begins the procedure and tags it with the fragment's class; each later step adds a stage, and
 * destruction adds the last stage, ends the procedure and ends the processor's own run.
 */
package com.taobao.monitor.impl.processor.fragmentload;

import android.support.v4.app.Fragment;

import com.taobao.monitor.impl.processor.AbstractProcessor;
import com.taobao.monitor.impl.util.NamespaceUtils;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureConfig;
import com.taobao.monitor.procedure.ProcedureManager;

/**
 * The life of one fragment as a "/fragmentLoad" procedure: one stage per lifecycle step, from
 * its creation to its destruction.
 */
public class FragmentLoadProcessor extends AbstractProcessor implements FragmentModelLifecycle.IFragmentLoadLifeCycle {

    /**
     * Set in onFragmentCreated; every other step uses it, so creation must reach this instance
     * first.
     */
    private IProcedure procedure;

    @Override
    public void onFragmentCreated(Fragment fragment, long stamp) {
        // Each creation starts a new procedure and replaces the reference, so one instance follows
        // one fragment at a time.
        startProcedure();
        ProcedureConfig config = new ProcedureConfig.ProcedureConfigBuilder()
                .setRecordStage(true)
                .setSaveToDatabase(true)
                .setType(IProcedure.DEFAULT)
                .build();
        procedure = ProcedureManager.instance.createProcedure(NamespaceUtils.withNamespace("/fragmentLoad"), config);
        procedure.begin();
        // The class name is a property instead of being part of the stage names, so the stages
        // keep plain step names.
        procedure.addProperty("pageName", fragment.getClass().getName());
        procedure.stage("onFragmentCreated", stamp);
    }

    @Override
    public void onFragmentStarted(Fragment fragment, long stamp) {
        procedure.stage("onFragmentStarted", stamp);
    }

    @Override
    public void onFragmentResumed(Fragment fragment, long stamp) {
        procedure.stage("onFragmentResumed", stamp);
    }

    @Override
    public void onFragmentPaused(Fragment fragment, long stamp) {
        procedure.stage("onFragmentPaused", stamp);
    }

    @Override
    public void onFragmentStopped(Fragment fragment, long stamp) {
        procedure.stage("onFragmentStopped", stamp);
    }

    @Override
    public void onFragmentDestroyed(Fragment fragment, long stamp) {
        procedure.stage("onFragmentDestroyed", stamp);
        // The procedure ends only after its final stage is recorded.
        procedure.end();
        endProcedure();
    }
}
