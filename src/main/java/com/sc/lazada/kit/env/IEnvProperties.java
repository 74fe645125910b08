/*
 * Declares what each environment class reports: process and version data, app key, channel, ttid,
 * domains and stage flags.
 */
package com.sc.lazada.kit.env;

import android.content.Context;

public interface IEnvProperties {

    // 获取process名称
    String getProcessName(Context context);
    // 获取手机系统版本
    String getSystemVersion();
    // 获取Lazada应用版本名称
    String getVersionName();
    // 获取Lazada应用版本号
    int getVersionCode();


    // 获取默认的appKey
    String getAppKey();

    /**
     * DefaultEnv returns 1; PreEnv and DailyEnv return 0.
     */
    int getAnyNetworkEnv();

    /**
     * Implementations return their own EnvType constant.
     */
    int getLocalEnv();

    // 获取渠道
    String getChannel();
    // 获取ttid
    String getTtid();
    // ACCS 设置
    int getAccsEnv();

    // 是否调试模式
    boolean isDebug();

    AliAppConfig getAliAppConfig();
    // 获取lazada域名根
    String getLazadaDomain();

    String getDailyDomain();

    String getPreDomain();

    String getOnlineDomain();

    boolean isPreEnv();

    boolean isDailyEnv();
}
