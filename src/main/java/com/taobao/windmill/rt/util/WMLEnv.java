/*
 * Holds process-wide device, app and screen facts in public static fields, and copies them into
 * the options map under the string constants. init collects these facts once from the Application
 * and its argument map. Until init runs, isDebug catches the failure and returns false, and
 * getApplication returns null. The class also keeps the extra-module JSON text parsed by
 * getExtraModules. It also keeps a scope list that recordApi fills with per-scope API records.
 */
package com.taobao.windmill.rt.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bridge.BridgeManager;
import com.taobao.windmill.service.IWMLLogService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WMLEnv {

    public static String platformName;
    public static String deviceModel;
    public static String systemVersion;
    public static String sAppName;
    public static String deviceBrand;
    public static String sAppVersion;
    public static boolean sDebugMode;
    public static float pixelRatio;
    public static float screenDensity;
    /**
     * Screen width and height are stored in density-independent units, not raw pixels; see init.
     */
    public static int screenWidth;
    public static int sScreenHeight;
    public static String languageCode;
    public static String userAgentString;
    /**
     * Raw JSON text taken from the init arguments; it is parsed only when getExtraModules is
     * called.
     */
    public static String extraModules;

    public static final String debugMode = "debugMode";
    public static final String platform = "platform";
    public static final String version = "version";
    public static final String appName = "appName";
    public static final String brand = "brand";
    public static final String appVersion = "appVersion";
    public static final String language = "language";
    public static final String userAgent = "userAgent";
    public static final String modelKey = "model";
    public static final String systemVersionKey = "systemVersion";
    public static final String pixelRatioKey = "pixelRatio";
    public static final String screenWidthKey = "screenWidth";
    public static final String screenHeightKey = "screenHeight";
    public static final String screenDensityKey = "screenDensity";
    public static final String extraModulesKey = "extraModules";

    private static Application sApplication;
    /**
     * Filled by init. getOptions returns this same live map, so callers' edits are shared.
     */
    public static Map<String, Object> options = new HashMap<>();
    /**
     * Each entry has the form {"scope": name, "map": [{"moduleMethod": ..., "apiName": ...},
     * ...]}.
     */
    private static JSONArray scopeList = new JSONArray();

    public static void init(Application application, Map<String, String> args) {
        sApplication = application;
        platformName = "Android";
        deviceModel = android.os.Build.MODEL;
        systemVersion = android.os.Build.VERSION.RELEASE;
        deviceBrand = android.os.Build.BRAND;
        // An explicit appName argument takes precedence over the package name.
        if (args.containsKey(appName)) {
            sAppName = args.get(appName);
        } else {
            sAppName = sApplication.getPackageName();
        }
        // These calls read sApplication, so the assignment above must come first.
        sAppVersion = getAppVersionName();
        sDebugMode = isDebug();
        pixelRatio = ScreenUtils.getPixelRatio(sApplication);
        screenDensity = ScreenUtils.getScreenDensity(sApplication);
        // Pixels are divided by density and truncated, e.g. 1080 px at density 3.0 gives 360.
        screenWidth = (int) (ScreenUtils.getScreenWidth(sApplication) / screenDensity);
        sScreenHeight = (int) (ScreenUtils.getScreenHeight(sApplication) / screenDensity);
        languageCode = Locale.getDefault().getLanguage();
        // The result has the form MODEL(Android/RELEASE) AliApp(appName/appVersion) Windmill/v.
        // With no version argument, the last part reads Windmill/null.
        userAgentString = deviceModel + "(" + platformName + "/" + systemVersion + ") "
                + "AliApp(" + sAppName + "/" + sAppVersion + ") "
                + "Windmill/" + args.get(version);
        extraModules = args.get(extraModulesKey);

        options.put(platform, platformName);
        options.put(modelKey, deviceModel);
        options.put(systemVersionKey, systemVersion);
        options.put(appName, sAppName);
        options.put(appVersion, sAppVersion);
        options.put(debugMode, sDebugMode);
        options.put(pixelRatioKey, pixelRatio);
        options.put(screenWidthKey, screenWidth);
        options.put(screenHeightKey, sScreenHeight);
        options.put(screenDensityKey, screenDensity);
        options.put("language", languageCode);
        options.put("brand", deviceBrand);
        options.put("userAgent", userAgentString);
        // Arguments are copied last, so any argument key equal to a computed key, such as
        // "platform", overwrites the computed value.
        options.putAll(args);
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static boolean isDebug() {
        try {
            ApplicationInfo info = sApplication.getApplicationInfo();
            // True only when the app's own manifest marks it debuggable; no other runtime setting
            // is consulted.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static boolean isCN() {
        try {
            // Matches locale strings that begin with zh_CN, such as zh_CN or zh_CN_#Hans, but not
            // zh_TW or zh.
            return Locale.getDefault().toString().startsWith("zh_CN");
        } catch (Throwable throwable) {
            return false;
        }
    }

    private static String getAppVersionName() {
        String versionName = "";
        try {
            PackageManager pm = sApplication.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(sApplication.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception ex) {
            Log.e("WMLEnv", "WMLEnv getAppVersionName Exception: " + ex.toString());
        }
        return versionName;
    }

    /**
     * Package-private; returns null when no extra-module text was given or when it fails to parse,
     * and logs only the parse failure.
     */
    static JSONObject getExtraModules() {
        JSONObject result = null;
        try {
            if (!TextUtils.isEmpty(extraModules)) {
                result = JSON.parseObject(extraModules);
            }
        } catch (RuntimeException e) {
            IWMLLogService wmlLogService = WMLServiceManager.getService(IWMLLogService.class);
            if (null != wmlLogService) {
                wmlLogService.loge("WMLEnv.getExtraModules", android.util.Log.getStackTraceString(e));
            }
        }
        return result;
    }

    public static boolean isBridgeInitialized() {
        return BridgeManager.getInstance().isBridgeInit();
    }

    /**
     * Returns the live list, not a copy, so readers see later recordApi additions.
     */
    public static JSONArray getScopeList() {
        return scopeList;
    }

    /**
     * Records are grouped by scope. The first entry whose scope equals the given one gets the
     * record, and a new entry is appended otherwise.
     */
    public static void recordApi(String moduleMethod, String scope, String apiName) {
        JSONObject newRecord = new JSONObject();
        newRecord.put("moduleMethod", moduleMethod);
        newRecord.put("apiName", apiName);

        for (int i = 0; i < scopeList.size(); ++i) {
            JSONObject item = scopeList.getJSONObject(i);
            if (item == null) {
                continue;
            }

            // TextUtils.equals treats two nulls as equal, so a null scope groups with an entry
            // whose scope is missing.
            if (TextUtils.equals(item.getString("scope"), scope)) {
                JSONArray scopeArray = item.getJSONArray("map");
                if (scopeArray == null) {
                    scopeArray = new JSONArray();
                    item.put("map", scopeArray);
                }
                // No duplicate check is made: recording the same call twice stores two identical
                // records.
                scopeArray.add(newRecord);
                return;
            }
        }

        JSONArray newScopeRecordList = new JSONArray();
        newScopeRecordList.add(newRecord);

        JSONObject newScope = new JSONObject();
        newScope.put("scope", scope);
        newScope.put("map", newScopeRecordList);

        scopeList.add(newScope);
    }

    public static Map<String, Object> getOptions() {
        return options;
    }
}
