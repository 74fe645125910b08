/*
 * Registers two service implementations by interface class when the base context attaches, then on
 * app creation posts one background job that warms ten mtop API names through
 * StorageUtils.MtopClientCompat.getCachedResult. The job passes no result listener, so nothing
 * comes back to this class. Only the first API in the list gets user parameters.
 */
package com.sc.lazada.workbench;

import com.sc.lazada.component.ComponentServiceImpl;
import com.sc.lazada.core.job.JobManager;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.notice.NoticeServiceImpl;
import com.sc.lazada.net.mtop.IMtopCacheResultListener;
import com.sc.lazada.platform.PlatformUtils;
import com.sc.lazada.platform.bundle.AbstractBundle;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.component.IComponentService;
import com.sc.lazada.platform.service.message.INoticeService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkbenchBundle extends AbstractBundle {

    @Override
    public void attachBaseContext() {
        // Registers implementation classes rather than instances, keyed by the interface class.
        ServiceManager.getInstance().register(IComponentService.class, ComponentServiceImpl.class);
        ServiceManager.getInstance().register(INoticeService.class, NoticeServiceImpl.class);
    }

    @Override
    public void onAppCreate() {
        preLoad();
    }

    /**
     * 预取数据
     */
    private void preLoad() {
        // The job is posted under the name "preLoad", so app creation does not run these calls
        // itself.
        JobManager.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                // Capacity 16 leaves headroom over the ten names added below.
                List<String> apiList = new ArrayList<String>(16);
                apiList.add("mtop.lazada.program.plugin.get");
                apiList.add("mtop.lazada.lsms.index.dashboard");
                apiList.add("mtop.lazada.lsms.campaign.banner.list");
                apiList.add("mtop.lazada.lsms.index.metrics");
                apiList.add("mtop.lazada.lsms.index.widgets.get");
                apiList.add("mtop.lazada.lsms.index.dashboard2");
                apiList.add("mtop.lazada.lsms.metrics.getStatus");
                apiList.add("mtop.lazada.lsms.index.revenue");
                // Same string as WorkbenchConstants.API_DASHBOARD_TARGET_GET, kept here as a
                // literal.
                apiList.add("mtop.lazada.lsms.dashboard.target.get");
                apiList.add("mtop.lazada.lsms.mission.list");

                int count = apiList.size();
                for (int i = 0; i < count; i++) {
                    Map<String, String> params = null;
                    // Only index 0 ("mtop.lazada.program.plugin.get") gets params from
                    // PlatformUtils.addUserParams(null); the other nine pass null params.
                    if (i == 0) {
                        params = PlatformUtils.addUserParams(null);
                    }
                    // The cast gives the null argument the static type IMtopCacheResultListener.
                    StorageUtils.MtopClientCompat.getCachedResult(apiList.get(i), params, (IMtopCacheResultListener) null);

                }
            }
        }, "preLoad", false);
    }

    @Override
    public String getName() {
        return "WorkbenchBundle";
    }
}
