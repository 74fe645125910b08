/*
 * Sets up the Orange remote config client once per process. It picks the environment mode and
 * probe hosts from the build environment, reads the app key and version, builds an OConfig and
 * starts OrangeConfig with the application; in debug builds it also registers DevelopTool as the
 * WindVane developer tool plugin.
 */
package com.sc.lazada.agoo.orange;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.env.EnvConfig;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;

public class OrangeInitializer {
    private static volatile boolean inited = false;

    public static void init(){
        // The volatile flag makes later calls return at once; it is set before the setup runs, so
        // a failure partway through is not retried by a later call.
        if (inited) {
            return;
        }
        inited = true;

        String appKey = EnvConfig.getEnvProperties().getAppKey();
        int env;
        String[] hosts;
        if (EnvConfig.isOnlineEnv()) {
            env = OConstant.ENV.ONLINE.getEnvMode();
            // Host set 0 serves online, 2 the daily test environment, and 1 every other
            // environment, which maps to the pre-release mode.
            hosts = ConfigManager2.getInstance().getHostConfig().getOrangeHost(0);
        } else if(EnvConfig.isDailyEnv()){
            env = OConstant.ENV.TEST.getEnvMode();
            hosts = ConfigManager2.getInstance().getHostConfig().getOrangeHost(2);
        } else {
            env = OConstant.ENV.PREPARE.getEnvMode();
            hosts = ConfigManager2.getInstance().getHostConfig().getOrangeHost(1);
        }
        String app_v = EnvConfig.getEnvProperties().getVersionName();

        OConfig mOConfig = new OConfig.Builder().setEnv(env)
                .setAppKey(appKey)
                .setAppVersion(app_v)
                .setReportAck(false)
                //选择更新模式 xmd增量请求, allrep全量请求
                .setIndexUpdateMode(OConstant.UPDMODE.O_XMD.ordinal())
                .setProbeHosts(hosts)
                .build();

        OrangeConfig.getInstance().init(AppContext.getApplication(),mOConfig);

        if(AppContext.isDebug()) {
            // Registered under the WVDevelopTool name only in debug builds, so pages reach
            // DevelopTool and its configCenterData action there.
            WVPluginManager.registerPlugin("WVDevelopTool", DevelopTool.class, true);
        }
    }
}
