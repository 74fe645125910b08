/*
 * Supplies fallback app settings that ConfigManager2 uses until another IAppConfig is set: a fixed
 * project name, most features on, and login SDK and https off.
 */
package com.sc.lazada.kit.config;

import java.util.List;

public class DefaultAppConfig implements IAppConfig {
    @Override
    public String getProjectName() {
        return "taiwan";
    }

    @Override
    public List<String> getDefaultCountryList() {
        // Returns null rather than an empty list, so callers must check before iterating;
        // getTutorials also returns null.
        return null;
    }

    @Override
    public boolean loadCountryFromNet() {
        return true;
    }

    @Override
    public boolean isLazadaSettingPage() {
        return true;
    }

    @Override
    public boolean hasIM() {
        return true;
    }

    @Override
    public boolean hasQa() {
        return true;
    }

    @Override
    public boolean isLazadaWallet() {
        return true;
    }

    @Override
    public boolean isUseLoginSdk() {
        return false;
    }

    @Override
    public int[] getTutorials() {
        return null;
    }

    @Override
    public boolean isHttps() {
        return false;
    }

    @Override
    public boolean getLanguageByCode() {
        return true;
    }
}
