/*
 * Declares the app-level feature switches and defaults read through ConfigManager2, whose fallback
 * implementation is DefaultAppConfig.
 */
package com.sc.lazada.kit.config;

import java.util.List;

public interface IAppConfig {
    String getProjectName();

    List<String> getDefaultCountryList();

    boolean loadCountryFromNet();

    boolean isLazadaSettingPage();

    boolean hasIM();

    boolean hasQa();

    boolean isLazadaWallet();

    boolean isUseLoginSdk();

    int[] getTutorials();

    /**
     * 是否使用https作为主机协议
     */
    boolean isHttps();

    boolean getLanguageByCode();
}
