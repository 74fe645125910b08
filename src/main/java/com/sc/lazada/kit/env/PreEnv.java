/*
 * Environment settings for the pre-release stage, built on DefaultEnv. It swaps the app key index
 * and H5 domain and reports isPreEnv; DailyEnv extends it in turn.
 */
package com.sc.lazada.kit.env;

import android.content.ContextWrapper;

import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.taobao.securityjni.StaticDataStore;

public class PreEnv extends DefaultEnv {

    @Override
    public String getAppKey() {
        StaticDataStore dataStore = new StaticDataStore((ContextWrapper) AppContext.getContext());
        return dataStore.getAppKeyByIndex(1);
    }

    @Override
    public boolean isPreEnv() {
        return true;
    }

    @Override
    public boolean isDailyEnv() {
        // Defers to DefaultEnv, which returns false.
        return super.isDailyEnv();
    }

    @Override
    public String getLazadaDomain() {
        return ConfigManager2.getInstance().getQapConfig().getH5Domain(EnvType.PRE_ONLINE);
    }

    @Override
    public int getAccsEnv() {
        return 0;
    }

    @Override
    public int getAnyNetworkEnv() {
        // Returns 0, unlike DefaultEnv's 1; getAccsEnv stays 0, as in DefaultEnv.
        return 0;
    }


    @Override
    public int getLocalEnv() {
        return EnvType.PRE_ONLINE;
    }
}
