/*
 * Supplies the online environment's properties and the shared logic that PreEnv and DailyEnv
 * inherit. It reads device and package data from Android, app identity from AliAppConfig and
 * AppContext, and domains from the configs held by ConfigManager2, so those must be set up before
 * the matching methods run. Version name and code are looked up once and cached in volatile
 * fields.
 */
package com.sc.lazada.kit.env;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.taobao.securityjni.StaticDataStore;

public class DefaultEnv implements IEnvProperties {
    private volatile String versionName = null;
    private volatile int versionCode = 0;

    @Override
    public String getProcessName(Context appContext) {
        // Finds this process's name by matching its pid against the running app processes; returns
        // null when no entry matches.
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager activityManager = (ActivityManager) appContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            try {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    @Override
    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getVersionName() {
        // Caches the first non-empty result. It falls back to "0.0.0" when the package has no
        // version name or cannot be found, and that fallback is cached too.
        if (TextUtils.isEmpty(versionName)) {
            String vName = "0.0.0";
            try {
                Application application = AppContext.getApplication();
                PackageInfo info = application.getPackageManager().getPackageInfo(
                        application.getPackageName(), 0);
                if (!TextUtils.isEmpty(info.versionName)) {
                    vName = info.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            versionName = vName;
        }
        return versionName;
    }

    @Override
    public int getVersionCode() {
        // Zero means "not loaded yet", so a package whose version code is 0 is queried again on
        // every call.
        if (versionCode == 0) {
            int vCode = 0;
            try {
                Application application = AppContext.getApplication();
                PackageInfo info = application.getPackageManager().getPackageInfo(
                        application.getPackageName(), 0);
                if (info.versionCode > 0) {
                    vCode = info.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            versionCode = vCode;
        }
        return versionCode;
    }

    @Override
    public String getAppKey() {
        StaticDataStore dataStore = new StaticDataStore((ContextWrapper) AppContext.getContext());
        // Index 0 is used for online; PreEnv and DailyEnv override this with 1 and 2.
        return dataStore.getAppKeyByIndex(0);
    }

    @Override
    public String getChannel() {
        // Reads the static field directly rather than going through getInstance.
        return AliAppConfig.instance.getChannel();
    }

    @Override
    public String getTtid() {
        return String.format("%s@%s_android_%s", getChannel(), AliAppConfig.getInstance().getAppName(), getVersionName());
    }

    @Override
    public boolean isDebug() {
        return AppContext.isDebug();
    }

    @Override
    public AliAppConfig getAliAppConfig() {
        return AliAppConfig.instance;
    }

    @Override
    public String getLazadaDomain() {
        // Each domain getter passes an EnvType constant to a config from ConfigManager2: the H5
        // domain comes from the QAP config, the others from the Mtop config.
        return ConfigManager2.getInstance().getQapConfig().getH5Domain(EnvType.ONLINE);
    }

    @Override
    public String getDailyDomain() {
        return ConfigManager2.getInstance().getMtopConfig().getMtopDomain(EnvType.DAILY);
    }


    @Override
    public String getPreDomain() {
        return ConfigManager2.getInstance().getMtopConfig().getMtopDomain(EnvType.PRE_ONLINE);
    }


    @Override
    public String getOnlineDomain() {
        return ConfigManager2.getInstance().getMtopConfig().getMtopDomain(EnvType.ONLINE);
    }

    @Override
    public int getAccsEnv() {
        return 0;
    }

    @Override
    public int getAnyNetworkEnv() {
        // Returns 1 here, while PreEnv and DailyEnv return 0.
        return 1;
    }


    @Override
    public int getLocalEnv() {
        return EnvType.ONLINE;
    }

    @Override
    public boolean isDailyEnv() {
        return false;
    }

    @Override
    public boolean isPreEnv() {
        return false;
    }
}
