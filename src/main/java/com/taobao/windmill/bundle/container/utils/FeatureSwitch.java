/*
 * Reads feature switches and tuning values from a remote configuration service, with fixed local
 * defaults. Each public static method gets IWMLRemoteConfigService from the WMLEnvironment
 * singleton and fetches a string map for one group, "group_windmill_common" or, for two switches,
 * "group_windmill_important". It then reads one key and converts it. When the service is missing,
 * the map is null or empty, the key is absent or parsing fails, it falls back to a hard-coded
 * default. The class keeps no values between calls, so each call asks the service again.
 * isSkipOnlinePlusMode is the only method that calls another one here; it checks isCloseZCache
 * first.
 */
package com.taobao.windmill.bundle.container.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.service.IWMLRemoteConfigService;

import java.util.Map;

/**
 * Holds only static lookups and a log tag, with no instance state, so callers use the methods
 * directly without creating an object.
 */
public class FeatureSwitch {

    /**
     * Used as the Log.e tag when one of the numeric or boolean lookups below hits an exception
     * while parsing.
     */
    private static final String TAG = "FeatureSwitch";

    /**
     * 是否跳过线上Plus环境
     */
    public static boolean isSkipOnlinePlusMode() {
        //关闭zcache时也跳过线上plus环境
        if (isCloseZCache()){
            // With ZCache closed this returns true before the remote map is read, so setting
            // skipOnlinePlusMode to "false" cannot override it.
            return true;
        }
        // The service is looked up on every call; if none is registered the method skips to the
        // final return false.
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            Map<String,String> configs = remoteConfigService.getConfigsByGroup("group_windmill_common");
            // An empty map is treated like a missing service, so the switch stays off.
            if (configs == null || configs.isEmpty()) {
                return false;
            }
            String skipOnlinePlusModeString = configs.get("skipOnlinePlusMode");
            if (skipOnlinePlusModeString != null) {
                // The match is exact and case-sensitive: "TRUE" or " true" gives false, unlike the
                // Boolean.parseBoolean switches further down, which ignore case.
                if ("true".equals(skipOnlinePlusModeString)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否开启AppKey支持
     */
    public static boolean isOpenAppKeySupport() {
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            Map<String,String> configs = remoteConfigService.getConfigsByGroup("group_windmill_common");
            if (configs == null || configs.isEmpty()) {
                return false;
            }
            String openAppKeySupportString = configs.get("openAppKeySupport");
            if (openAppKeySupportString != null) {
                // Same exact "true" test as above, so any other text, including "1" or "yes",
                // leaves AppKey support off.
                if ("true".equals(openAppKeySupportString)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * zcache超时时间
     */
    public static int getZCacheTimeOut() {
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            Map<String,String> configs = remoteConfigService.getConfigsByGroup("group_windmill_common");
            if (configs == null || configs.isEmpty()) {
                // An empty map gives the default of 10, the same value as every other fallback in
                // this method.
                return 10;
            }
            String zcacheTimeOutString = configs.get("zcacheTimeOut");
            // TextUtils.isEmpty covers both a missing key (null) and an empty string, and both
            // yield 10.
            if (TextUtils.isEmpty(zcacheTimeOutString)) {
                return 10;
            }
            try{
                // Any value that parses as an int is returned as is, including 0 or negatives:
                // "-5" returns -5. "10s" or "3.5" throws NumberFormatException, which is ignored,
                // so control falls through to return 10.
                return Integer.parseInt(zcacheTimeOutString);
            }catch (Exception ignore){}
        }
        return 10;
    }

    /**
     * 开始本地包缓存
     */
    public static boolean isOpenLocalPackageCache() {
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            Map<String,String> configs = remoteConfigService.getConfigsByGroup("group_windmill_common");
            if (configs == null || configs.isEmpty()) {
                return false;
            }
            String openLocalPackageCacheString = configs.get("openLocalPackageCache");
            if (openLocalPackageCacheString != null) {
                // Only the exact string "true" turns on the local package cache; otherwise the
                // result is false.
                if ("true".equals(openLocalPackageCacheString)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 分享新域名
     */
    public static String getShareNewDomain() {
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            Map<String, String> configs = remoteConfigService.getConfigsByGroup("group_windmill_common");
            if (configs == null || configs.isEmpty()) {
                // An empty or null map gives null here, but a missing service gives an empty
                // string below, so callers must handle both null and "".
                return null;
            }
            // The raw value is returned without checks, so a missing key also gives null.
            return configs.get("openShareNewDomain");
        }
        return "";
    }

    /**
     * mtop降级开关
     */
    public static boolean isOpenMtopDowngrade(){
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            Map<String,String> configs = remoteConfigService.getConfigsByGroup("group_windmill_common");
            if (configs == null || configs.isEmpty()) {
                return false;
            }
            String openMtopDowngrade = configs.get("openMtopDowngrade");
            // "true".equals accepts a null value and returns false, so no separate null check is
            // needed before it.
            if ("true".equals(openMtopDowngrade)){
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭授权开关
     */
    public static boolean isCloseAuth() {
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            Map<String, String> configs = remoteConfigService.getConfigsByGroup("group_windmill_common");
            if (configs == null || configs.isEmpty()) {
                return false;
            }
            String closeAuth = configs.get("closeAuth");
            // Exact, case-sensitive match; authorization stays on unless the value is exactly
            // "true".
            if ("true".equals(closeAuth)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭customEncode
     */
    public static boolean isCloseCustomEncode() {
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            Map<String, String> configs = remoteConfigService.getConfigsByGroup("group_windmill_common");
            if (configs == null || configs.isEmpty()) {
                return false;
            }
            String closeAuth = configs.get("closeCustomEncode");
            if ("true".equals(closeAuth)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭ZCache
     */
    public static boolean isCloseZCache() {
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            Map<String, String> configs = remoteConfigService.getConfigsByGroup("group_windmill_common");
            if (configs == null || configs.isEmpty()) {
                return false;
            }
            // The result also forces isSkipOnlinePlusMode to true, so turning this on affects both
            // switches.
            String closeAuth = configs.get("closeZCache");
            if ("true".equals(closeAuth)) {
                return true;
            }
        }
        return false;
    }
    /**
     * closePrefetchPackage
     */
    public static boolean isClosePrefetchPackage() {
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            Map<String, String> configs = remoteConfigService.getConfigsByGroup("group_windmill_common");
            if (configs == null || configs.isEmpty()) {
                return false;
            }
            String closeAuth = configs.get("closePrefetchPackage");
            // Same pattern: the prefetch switch is closed only when closePrefetchPackage is
            // exactly "true".
            if ("true".equals(closeAuth)) {
                return true;
            }
        }
        return false;
    }
    /**
     * closeFollowSuccessNormalGuide4HugeCycle
     */
    public static boolean isCloseFollowSuccessNormalGuide4HugeCycle() {
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            Map<String, String> configs = remoteConfigService.getConfigsByGroup("group_windmill_common");
            if (configs == null || configs.isEmpty()) {
                return false;
            }
            String closeAuth = configs.get("closeFollowSuccessNormalGuide4HugeCycle");
            if ("true".equals(closeAuth)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 更新按钮链接
     */
    public static String getUpdateBtnUrl() {
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if(remoteConfigService != null) {
            Map<String, String> configs = remoteConfigService.getConfigsByGroup("group_windmill_common");
            if (configs == null || configs.isEmpty()) {
                return null;
            }
            // A missing service, an empty map or an absent key all give null, so callers must
            // check for null before using the URL.
            return configs.get("updateBtnUrl");
        }
        return null;
    }
    /** 获取额外显示过点货引导次数 */
    public static int getBonusGuideTimes() {
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            // 默认值为1
            Map<String, String> configMap = remoteConfigService.getConfigsByGroup("group_windmill_common");
            if (configMap == null || configMap.isEmpty()) {
                // 1 is the default on every fallback path, including an empty map.
                return 1;
            }
            String times = configMap.get("bonusGuideTimes");
            if (times != null) {
                try {
                    // For example, "3" returns 3 and "0" returns 0. "abc" is logged and ends at
                    // return 1, and so does an absent key.
                    return Integer.parseInt(times);
                } catch (Exception e) {
                    Log.e(TAG, "getBonusGuideTimes: ", e);
                }
            }
        }
        return 1;
    }


    /**
     * Defaults to true: the feature stays on unless the remote value is present and is not "true".
     */
    public static boolean isEnableShowBonusTaskDirectly() {
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            Map<String, String> configMap = remoteConfigService.getConfigsByGroup("group_windmill_common");
            if (configMap == null || configMap.isEmpty()) {
                // An empty map keeps the default of true, unlike the common-group switches above,
                // which default to false.
                return true;
            }
            String enable = configMap.get("enableShowBonusTaskDirectly");
            if (enable != null) {
                try {
                    // Boolean.parseBoolean returns true only for "true" in any letter case, so a
                    // present value such as "yes" or "1" gives false, not the default of true.
                    return Boolean.parseBoolean(enable);
                } catch (Exception e) {
                    Log.e(TAG, "enableShowBonusTaskDirectly: ", e);
                }
            }
        }
        return true;
    }

    /**
     * Same shape as isEnableShowBonusTaskDirectly: true by default, and turned off only by a
     * present value other than "true" in any case.
     */
    public static boolean isEnablePullRefreshJs() {
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            Map<String, String> configMap = remoteConfigService.getConfigsByGroup("group_windmill_common");
            if (configMap == null || configMap.isEmpty()) {
                return true;
            }
            String enable = configMap.get("enablePullRefreshJs");
            if (enable != null) {
                try {
                    return Boolean.parseBoolean(enable);
                } catch (Exception e) {
                    Log.e(TAG, "enablePullRefreshJS: ", e);
                }
            }
        }
        return true;
    }

    /**
     * Reads "group_windmill_important" rather than the common group, so this switch is set in a
     * separate group and defaults to false.
     */
    public static boolean isDowngradeTriver() {
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            Map<String, String> configMap = remoteConfigService.getConfigsByGroup("group_windmill_important");
            if (configMap == null || configMap.isEmpty()) {
                return false;
            }
            String enable = configMap.get("downgradeTriver");
            if (enable != null) {
                try {
                    // Case-insensitive: "TRUE" or "True" turns the downgrade on, and any other
                    // present value gives false.
                    return Boolean.parseBoolean(enable);
                } catch (Exception e) {
                    Log.e(TAG, "triverDowngrade: ", e);
                }
            }
        }
        return false;
    }

    /**
     * 是否关闭性能log
     */
    public static boolean isDisablePerformanceLog(){
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            // Also reads "group_windmill_important"; when that group is empty or missing,
            // performance logging stays on.
            Map<String, String> configMap = remoteConfigService.getConfigsByGroup("group_windmill_important");
            if (configMap == null || configMap.isEmpty()) {
                return false;
            }
            String enable = configMap.get("disablePerformanceLog");
            if (enable != null) {
                try {
                    return Boolean.parseBoolean(enable);
                } catch (Exception e) {
                    Log.e(TAG, "disablePerformanceLog: ", e);
                }
            }
        }
        return false;
    }

    /**
     * 关闭mtop请求的AppKey参数
     */
    public static boolean isAppKeyParamsDisabled() {
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            Map<String, String> configs = remoteConfigService.getConfigsByGroup("group_windmill_common");
            if (configs == null || configs.isEmpty()) {
                return false;
            }
            // A compact form of the exact-"true" test; an absent key gives null, and null.equals
            // is never reached because the literal is the receiver.
            return "true".equals(configs.get("disableAppKeyParams"));
        }
        return false;
    }
}
