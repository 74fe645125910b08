/*
 * Environment settings for the daily stage. It inherits most behavior from PreEnv and DefaultEnv
 * and overrides the app key index, the H5 domain and the stage flags.
 */
package com.sc.lazada.kit.env;

import android.content.ContextWrapper;

import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.taobao.securityjni.StaticDataStore;

public class DailyEnv extends PreEnv {

    @Override
    public String getAppKey() {
        StaticDataStore dataStore = new StaticDataStore((ContextWrapper) AppContext.getContext());
        // Index 2 matches EnvType.DAILY, just as PreEnv uses 1 and DefaultEnv uses 0.
        return dataStore.getAppKeyByIndex(2);
    }

    @Override
    public String getLazadaDomain() {
        return ConfigManager2.getInstance().getQapConfig().getH5Domain(EnvType.DAILY);
    }

    @Override
    public boolean isPreEnv() {
        // Overrides PreEnv's true, so only isDailyEnv reports this stage.
        return false;
    }

    @Override
    public int getAccsEnv() {
        return 0;
    }

    @Override
    public int getAnyNetworkEnv() {
        return 0;
    }

    @Override
    public int getLocalEnv() {
        return EnvType.DAILY;
    }

    @Override
    public boolean isDailyEnv() {
        return true;
    }



}
