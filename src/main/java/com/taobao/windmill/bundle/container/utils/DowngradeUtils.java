/*
 * Decides whether a page must fall back by testing its downgrade config against the running host:
 * a per-app version rule, OS version, host app version for one app group, weexVersion from the
 * environment params, and device model. Checks run in that order; the first match logs through
 * WMLLogUtils, reports the rule kind and offending value through WMLUTUtils, and returns true. No
 * config, no match, or any exception, such as malformed JSON or an unparsable rule, reports
 * success and returns false. Rules are strings like ">=7.0" split by checkVersionRule and
 * evaluated through compareVersion.
 */
package com.taobao.windmill.bundle.container.utils;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.core.AppConfig.DeviceConfig;
import com.taobao.windmill.bundle.container.core.AppManifest.PageInfo2;
import com.taobao.windmill.bundle.container.core.IWMLContext;

public class DowngradeUtils {
    public static boolean shouldDowngrade(Activity activity, PageInfo2 pageInfo2) {
        // May be null; it is passed to the log and report calls as is.
        IWMLContext wmlContext = activity instanceof IWMLContext ? (IWMLContext) activity : null;
        DeviceConfig deviceConfig = pageInfo2.downgrade;
        if (deviceConfig == null) {
            WMLUTUtils.AlarmTracker.reportDowngradeSuccess(wmlContext, pageInfo2.url);
            return false;
        }
        try {
            //os版本
            String osVersion = Build.VERSION.RELEASE;
            String appVersion = WMLEnvironment.getInstance().getParams().get("appVersion");
            String deviceName = Build.MODEL;
            String weexVersion = WMLEnvironment.getInstance().getParams().get("weexVersion");
            String appName = WMLEnvironment.getInstance().getParams().get("appName");
            String appGroup = WMLEnvironment.getInstance().getParams().get("appGroup");

            if (!TextUtils.isEmpty(deviceConfig.apps)&&!TextUtils.isEmpty(appName)&& !TextUtils.isEmpty(appGroup)) {
               // apps is a JSON object keyed by appGroup followed by appName; a missing key gives
               // a null rule, which checkVersionRule treats as no match.
               JSONObject appJson = JSONObject.parseObject(deviceConfig.apps);
               String appRule = appJson.getString(appGroup+appName);
               if (checkVersionRule(appVersion, appRule)) {                            //已经不匹配了，可以降级
                   WMLLogUtils.DowngradeLogUtils.logDowngradeFailure(wmlContext, pageInfo2.url, "APP", appVersion);
                   WMLUTUtils.AlarmTracker.reportDowngrade(wmlContext, pageInfo2.url, "FAIL_APP", appVersion);
                   return true;
               }
            }
            if(checkVersionRule(osVersion,deviceConfig.osVersion)){            //os规则校验
                WMLLogUtils.DowngradeLogUtils.logDowngradeFailure(wmlContext, pageInfo2.url, "OS", osVersion);
                WMLUTUtils.AlarmTracker.reportDowngrade(wmlContext, pageInfo2.url, "FAIL_OS", osVersion);
                return true;
            }
            // This app-version rule applies only when appGroup plus appName equals one fixed
            // string.
            if ("AliAppTB".equals(appGroup+appName) && checkVersionRule(appVersion,deviceConfig.appVersion)) {         //app版本rule校验
                WMLLogUtils.DowngradeLogUtils.logDowngradeFailure(wmlContext, pageInfo2.url, "APP", appVersion);
                WMLUTUtils.AlarmTracker.reportDowngrade(wmlContext, pageInfo2.url, "FAIL_APP", appVersion);
                return true;
            }
            if(checkVersionRule(weexVersion,deviceConfig.weexVersion)){          //weex版本rule校验
                WMLLogUtils.DowngradeLogUtils.logDowngradeFailure(wmlContext, pageInfo2.url, "WEEX", weexVersion);
                WMLUTUtils.AlarmTracker.reportDowngrade(wmlContext, pageInfo2.url, "FAIL_WEEX", weexVersion);
                return true;
            }
            // Matches when the config text contains the model name anywhere: a deviceModel of
            // "X1,X20" matches devices reporting "X1", "X2" or "X20".
            if (deviceConfig.deviceModel != null && deviceConfig.deviceModel.contains(deviceName)) {               //手机设备名校验
                WMLLogUtils.DowngradeLogUtils.logDowngradeFailure(wmlContext, pageInfo2.url, "DEVICE", deviceName);
                WMLUTUtils.AlarmTracker.reportDowngrade(wmlContext, pageInfo2.url, "FAIL_DEVICE", deviceName);
                return true;
            }
        } catch (Exception e) {
            WMLUTUtils.AlarmTracker.reportDowngradeSuccess(wmlContext, pageInfo2.url);
            return false;
        }
        WMLUTUtils.AlarmTracker.reportDowngradeSuccess(wmlContext, pageInfo2.url);
        return false;
    }

    /**
     * Splits a rule into operator and target: ">=9.0" gives ">=" and "9.0", "<8" gives "<" and
     * "8". An empty value or rule is no match; a one-character rule throws here and
     * shouldDowngrade's catch turns that into no downgrade.
     */
    private static boolean checkVersionRule(String value,String exp) throws Exception {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(exp)) {
            return false;
        }
        String operator = exp.substring(0, 2);
        if (!"=".equals(exp.substring(1, 2))) {
            operator = exp.substring(0, 1);
        }
        // replace strips every occurrence of the operator from the rule, not only the leading one.
        return compareByOperator(operator, value, exp.replace(operator, ""));
    }

    /**
     * value 运算 target
     *
     * @param operator
     * @param value
     * @param target
     * @return
     * @throws Exception
     */
    public static boolean compareByOperator(String operator,String value, String target) throws Exception {
        // Only ">", ">=", "<", "<=" and "=" are recognized; any other operator, such as "!=",
        // returns false.
        if (">".equals(operator)) {
            int ret = compareVersion(value, target);
            return ret <= 0 ? false : true;
        } else if (">=".equals(operator)) {
            int ret = compareVersion(value, target);
            return ret < 0 ? false : true;
        } else if ("<".equals(operator)) {
            int ret = compareVersion(value, target);
            return ret >= 0 ? false : true;
        } else if ("<=".equals(operator)) {
            int ret = compareVersion(value, target);
            return ret > 0 ? false : true;
        } else if ("=".equals(operator)) {
            int ret = compareVersion(value, target);
            return ret != 0 ? false : true;
        }
        return false;
    }
    /**
     * 版本号比较
     *
     * @param v1
     * @param v2
     * @return 0代表相等，正数代表左边大，负数代表右边大
     */
    private static int compareVersion(String v1, String v2) throws Exception {
        if (v1 == null || v2 == null) {
            throw new Exception("compareVersion error:illegal params.");
        }
        // A null argument throws; the split uses a regex, so the dot must be escaped.
        String[] versionArr1 = v1.split("\\.");//注意此处为正则匹配，不能用"."；
        for (int i = 0; i < versionArr1.length; i++) {
            // Single-character segments are left-padded so that "9" becomes "09" and compares as
            // smaller than "10" in the length-then-text comparison below.
            if (versionArr1[i].length() == 1) {
                versionArr1[i] = "0" + versionArr1[i];
            }
        }

        String[] versionArr2 = v2.split("\\.");
        for (int i = 0; i < versionArr2.length; i++) {
            if (versionArr2[i].length() == 1) {
                versionArr2[i] = "0" + versionArr2[i];
            }
        }
        int idx = 0;
        int minLength = Math.min(versionArr1.length, versionArr2.length);//取最小长度值
        int diff = 0;
        // A longer segment is larger; equal-length digit segments compare textually, which matches
        // numeric order: "7.9" against "7.10" gives "09" versus "10", so the result is negative.
        while (idx < minLength
                && (diff = versionArr1[idx].length() - versionArr2[idx].length()) == 0//先比较长度
                && (diff = versionArr1[idx].compareTo(versionArr2[idx])) == 0) {//再比较字符
            ++idx;
        }
        //如果已经分出大小，则直接返回，如果未分出大小，则再比较位数，有子版本的为大；
        diff = (diff != 0) ? diff : versionArr1.length-versionArr2.length;
        return diff;
    }
}
