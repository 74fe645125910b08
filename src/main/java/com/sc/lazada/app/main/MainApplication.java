/*
 * Main application class for the main build. After base creation it signals app creation to
 * bundles. It then queues the sync, main and sub-main init jobs in that order. On a crash it tears
 * down Mtop, and on a country switch it refreshes the Mtop i18n headers.
 */
package com.sc.lazada.app.main;

import android.app.Application;

import com.sc.lazada.app.AppBase;
import com.sc.lazada.app.job.JobGroup;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.mtop.MtopManager;
import com.sc.lazada.platform.bundle.BundleManager;

public class MainApplication extends AppBase {

    public MainApplication(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BundleManager.getInstance().dispatchAppCreate();
    }

    @Override
    protected void initJobChains(JobGroup normalJobs, JobGroup deferedJobs) {
        // The QAP SDK instance is created before any job is added. MainJob later calls initQap.
        com.taobao.qianniu.qap.QAPSdk.createInstance(AppContext.getApplication());
        // connect sync jobs
        normalJobs.addJob(new SyncJob());
        normalJobs.addJob(new MainJob());
        normalJobs.addJob(new SubMainJob());
    }

    @Override
    public void doAppCrash() {
        // Mtop is uninitialised before the base crash handling runs.
        MtopManager.unInit();
        super.doAppCrash();
    }

    @Override
    public void switchMtopCountry() {
        MtopManager.setI18nHeaders();
    }
}
