/*
 * Main application class for the channel build. It runs the base creation steps, then tells the
 * bundle manager the app was created. It queues only a ChannelJob in the normal job group and
 * leaves the deferred group untouched.
 */
package com.sc.lazada.app.channel;

import android.app.Application;

import com.sc.lazada.app.AppBase;
import com.sc.lazada.app.job.JobGroup;
import com.sc.lazada.platform.bundle.BundleManager;

public class ChannelApplication extends AppBase {

    public ChannelApplication(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BundleManager.getInstance().dispatchAppCreate();
    }

    @Override
    protected void initJobChains(JobGroup normalJobs, JobGroup deferredJobs) {
        normalJobs.addJob(new ChannelJob());
    }
}
