/*
 * First startup job queued in the main build, running a long fixed sequence. The order is security
 * guard, login module, UT tracking, Mtop with the current session, config cache, optional login
 * SDK and IM, APM monitoring, then Orange and the message heartbeat. Bundle codes 5, 1 and 4
 * follow login, Mtop and APM respectively. LoginModule.notifyInitFinish comes only after code 4.
 * An outer catch logs any Exception, so a failing stage skips every later stage instead of
 * propagating.
 */
package com.sc.lazada.app.main;

import android.util.Log;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.sc.lazada.agoo.orange.OrangeInitializer;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.app.job.InitJob;
import com.sc.lazada.core.device.PhoneInfo;
import com.sc.lazada.im.app.ImAppInitializer;
import com.sc.lazada.im.app.identity.UserIdentity;
import com.sc.lazada.im.app.init.LazadaMasterAccount;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogCategory;
import com.sc.lazada.net.cache.LazadaConfigManager;
import com.sc.lazada.net.mtop.MtopManager;
import com.sc.lazada.platform.bundle.BundleManager;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.login.ILoginService;
import com.ta.utdid2.device.UTDevice;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

public class SyncJob extends InitJob.ExtendedJob {

    private static final String TAG = "SyncJob";

    public SyncJob() {
        super();
    }

    @Override
    public void run() {
        try {
            try {
                // This timer is scoped to the try block. The later time variable is a separate
                // one, reset before each stage.
                long time = System.currentTimeMillis();
                Log.e(TAG, "run: job- security init.");
                SecurityGuardManager.getInitializer().initialize(AppContext.getContext());
                Log.e(TAG, "run: job- security init end " + (System.currentTimeMillis() - time));
            } catch (SecException e1) {
                e1.printStackTrace();
            }

            long time = System.currentTimeMillis();
            // =====================================
            // 账号初始化
            // =====================================
            Log.d(TAG, "job- login init.");
            LoginModule.getInstance().init();
            BundleManager.getInstance().dispatchTaskInit(5);
            Log.d(TAG, "job- login init end " + (System.currentTimeMillis() - time));

            // =====================================
            // ut操作埋点初始化
            // =====================================
            String versionName = EnvConfig.getEnvProperties().getVersionName();
            String ttid = EnvConfig.getEnvProperties().getTtid();
            String appKey = EnvConfig.getEnvProperties().getAppKey();
            // time is reset before each stage, so each logged figure covers that stage alone.
            time = System.currentTimeMillis();
            Log.d(TAG, "ut- init: " + EnvConfig.getEnvProperties().getTtid()
                    + ", " + EnvConfig.getEnvProperties().getAppKey());
            UTTrackUtils.init(AppContext.getApplication(), versionName, ttid, appKey);
            Log.d(TAG, "ut- init end: " + (System.currentTimeMillis() - time));

            time = System.currentTimeMillis();
            ILoginService loginService = ServiceManager.getInstance().getService(ILoginService.class);
            // Mtop gets a null login adapter if no ILoginService is registered. The session is
            // registered right after with the login module's user and session ids.
            MtopManager.init(loginService != null ? loginService.getMtopLoginAdapter() : null);
            MtopManager.registerSession(LoginModule.getInstance().getUserId(), LoginModule.getInstance().getSessionId());

            // Code 1 follows Mtop session registration, as it does in ChannelJob.
            BundleManager.getInstance().dispatchTaskInit(1);

            LazadaConfigManager.getInstance().init();
            // This figure covers Mtop setup, the code-1 dispatch and config manager init together.
            Log.e(TAG, "run: initMtop " + (System.currentTimeMillis() - time));

            if (ConfigManager2.getInstance().getAppConfig().isUseLoginSdk()) {
                LoginModule.getInstance().initTwLoginSdk();
            }
            if (ConfigManager2.getInstance().getAppConfig().hasIM()) {
                time = System.currentTimeMillis();
                Log.d(TAG, "run: job- message init.");

                // IM init failures are logged and skipped, so APM and the later stages still run.
                try {
                    ImAppInitializer.init();
                } catch (Exception e) {
                    Log.e(TAG, "run: job- message init failed", e);
                }

                Log.d(TAG, "run: job- message init end " + (System.currentTimeMillis() - time));
            }

            // =====================================
            // APM初始化
            // =====================================
            time = System.currentTimeMillis();
            // The app version and channel strings passed here are repeated as literals in params
            // below, so change both places together.
            com.alibaba.motu.tbrest.c_2.gb()
                    .a(AppContext.getContext(), "com.sc.lazada.app", EnvConfig.getEnvProperties().getAppKey(),
                            "2.9.1", "Google", LoginModule.getInstance().getUserName());
            HashMap<String,Object> params = new HashMap<>();
            // deviceId is the IMEI. The ttid key carries the UTDID, not the EnvConfig ttid used
            // for UT tracking above.
            params.put("deviceId", PhoneInfo.getImei(AppContext.getContext()));
            params.put("onlineAppKey", EnvConfig.getEnvProperties().getAppKey());
            params.put("appVersion", "2.9.1");
            params.put("ttid", UTDevice.getUtdid(AppContext.getContext()));
            params.put("channel", "Google");
            new com.taobao.monitor.adapter.MonitorInitializer().init(AppContext.getApplication(),params);
            /**
             * 用于添加确定页面滑动状态的启动页面
             */
            com.taobao.monitor.impl.processor.a.d.nj("com.sc.lazada.platform.ad.SplashActivity");
            /**
             * 用于添加确定页面滑动状态的页面性能启动目标页面
             */
            com.taobao.monitor.impl.processor.a.d.nl("com.sc.lazada.component.MainActivity");
            com.taobao.monitor.impl.logger.b_2.setDebug(AppContext.isDebug());
            Log.d(TAG, "APM- init end: " + (System.currentTimeMillis() - time));

            // =====================================
            // ALL初始化完成
            // =====================================
            BundleManager.getInstance().dispatchTaskInit(4);
            Log.d(TAG, "TASK_ALL_INIT_FINISH");

            // notifyInitFinish waits until after code 4, whereas ChannelJob calls it right after
            // the code-5 login dispatch.
            LoginModule.getInstance().notifyInitFinish();
            Log.d(TAG, "LoginModule.notifyInitFinish");

            // Orange is initialised just before startSmartHeartbeat reads its
            // message_smart_heartbeat_config. MainJob calls OrangeInitializer.init again later.
            OrangeInitializer.init();
            startSmartHeartbeat();

            // The master id is fetched only when IM is enabled and a user is logged in.
            if(ConfigManager2.getInstance().getAppConfig().hasIM() && AppContext.getLoginInterface().isLogin()) {
                LazadaMasterAccount.fetchMasterId();
            }
        } catch (Exception e) {
            Log.e(TAG, "SyncJob failed", e);
        }
    }

    /**
     * Starts the IM smart heartbeat sync task for the current user id, or a guest id, when IM is
     * enabled. Without any Orange config it starts anyway. With a config, it starts only when the
     * open value parses as true. Exceptions are logged, not thrown.
     */
    private static void startSmartHeartbeat() {
        if (!ConfigManager2.getInstance().getAppConfig().hasIM()) {
            return;
        }
        try {
            Map<String, String> params = OrangeConfig.getInstance().getConfigs("message_smart_heartbeat_config");
            if (params != null) {
                // Boolean.parseBoolean ignores case and returns false for null, so a config
                // without an open key leaves the heartbeat off.
                boolean isOpen = Boolean.parseBoolean(params.get("open"));
                LazadaLog.logTagged(LogCategory.Category.MESSAGES, TAG,
                        "MessageSmartHeartBeat is open=" + isOpen);
                if (isOpen) {
                    MessageSyncFacade.getInstance().getSmartHeartRrefreshHandler()
                            .startSyncTask(UserIdentity.getUserIdOrGuest());
                }
            } else {
                // A missing config is treated as enabled, the opposite of a config that lacks the
                // open key.
                LazadaLog.logTagged(LogCategory.Category.MESSAGES, TAG,
                        "MessageSmartHeartBeat configs == null");
                MessageSyncFacade.getInstance().getSmartHeartRrefreshHandler()
                        .startSyncTask(UserIdentity.getUserIdOrGuest());
            }
        } catch (Exception e) {
            Log.e(TAG, "startSmartHeartbeat failed", e);
        }
    }
}
