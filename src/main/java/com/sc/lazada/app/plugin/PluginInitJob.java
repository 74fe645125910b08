/*
 * Runs startup initialization as one job: login module init, staged bundle tasks, security guard
 * init, network setup with the current user session, and usage tracking. Crash reporting, QAP and
 * logging setup are posted to JobLauncher rather than run inline. After QAP setup, a main-thread
 * idle handler performs a one-off web view warm-up and skin config load. The dispatchTaskInit
 * calls run in the order 5, 1, 4, each after the steps that come before it.
 */
package com.sc.lazada.app.plugin;

import android.os.Handler;
import android.os.Looper;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.ut.UTCrashHandler;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.alisdk.util.TimeUtils;
import com.sc.lazada.app.job.InitJob;
import com.sc.lazada.core.job.JobLauncher;
import com.sc.lazada.core.skin.SkinManager;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.log.TlogHelper;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.MtopManager;
import com.sc.lazada.platform.bundle.BundleManager;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.login.ILoginService;
import com.ta.utdid2.device.UTDevice;

public class PluginInitJob extends InitJob.InitJobBase {

    @Override
    public void run() {

        // LoginModule is initialized before the first bundle stage and marked finished right after
        // it.
        LoginModule.getInstance().init();
        BundleManager.getInstance().dispatchTaskInit(5);
        LoginModule.getInstance().notifyInitFinish();

        if (AppContext.isDebug()) {
            com.taobao.qianniu.qap.QAPSdk.isDebug = true;
        }

        try {
            // A SecException is only printed, so startup continues; the result is logged only when
            // initialize returns normally.
            int result = SecurityGuardManager.getInitializer().initialize(AppContext.getContext());
            StorageUtils.LazadaCoreDao.e("security  value="+result);
        } catch (SecException e) {
            e.printStackTrace();
        }
        ILoginService loginService = ServiceManager.getInstance().getService(ILoginService.class);
        // With no registered login service, Mtop is initialized with a null adapter.
        MtopManager.init(loginService != null ? loginService.getMtopLoginAdapter() : null);
        // Reads the user id and session id that LoginModule loaded above, so it must follow
        // LoginModule init.
        MtopManager.registerSession(LoginModule.getInstance().getUserId(), LoginModule.getInstance().getSessionId());

        BundleManager.getInstance().dispatchTaskInit(1);
        String version = EnvConfig.getEnvProperties().getVersionName();
        String ttid = EnvConfig.getEnvProperties().getTtid();
        String appKey = EnvConfig.getEnvProperties().getAppKey();
        UTTrackUtils.init(AppContext.getApplication(), version, ttid, appKey);

        // These three tasks are posted, so they may still be pending when run() returns; each
        // carries a name for JobLauncher.
        JobLauncher.post(UTCrashHandler::init, "crashReportInit");
        JobLauncher.post(() -> initQap(), "QAPInit");
        JobLauncher.post(() -> initLogger(), "initTLog");
        // Any Throwable is swallowed so a failure here cannot stop the final bundle stage below.
        try {
            NetworkConfigCenter.setRemoteNetworkServiceEnable(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        BundleManager.getInstance().dispatchTaskInit(4);

    }
    private static void initQap() {
        QapInstance.getInstance().initQap(AppContext.getApplication());
        postIdleInit();
    }

    private static void postIdleInit() {
        // Posting to the main looper makes Looper.myQueue() in registerIdleHandler return the main
        // thread's queue, not that of whichever thread runs initQap.
        new Handler(Looper.getMainLooper()).post(() -> registerIdleHandler());
    }

    private static void registerIdleHandler() {
        // The idle handler runs only once the main queue has no pending work.
        Looper.myQueue().addIdleHandler(() -> prefetchAndSyncTime());
    }

    private static boolean prefetchAndSyncTime() {
        com.taobao.qianniu.qap.container.h5.WebViewPool.getInstance().warmUp();
        SkinManager.getInstance().loadSkinConfig(TimeUtils.getServerTime());
        // Returning false removes the idle handler after its first run, so warm-up and skin
        // loading happen once.
        return false;
    }

    private static void initLogger() {
        // Tags the log with the device id and login email; run() initializes LoginModule before
        // posting this.
        String utdid = UTDevice.getUtdid(AppContext.getContext());
        String loginEmail = LoginModule.getInstance().getLoginEmail();
        TlogHelper.initLog(utdid, loginEmail);
    }

}
