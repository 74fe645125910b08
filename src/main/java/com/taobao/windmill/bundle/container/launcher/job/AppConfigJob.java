/*
 * Loads the mini-app configuration text through the file loader held in LauncherContext, merges it
 * with an optional window configuration, and turns the result into an AppConfig that later launch
 * steps read. execute checks its inputs, calls configApp to build the AppConfig, runs
 * AppConfigParser over it, and on success writes the config and page configuration back into
 * LauncherContext and the AppLaunchResult. configApp does the JSON merging and uses a fastjson
 * ExtraProcessor to map keys with no matching field onto AppConfig fields, while configPageUrl and
 * configPages index page arrays by pageName. Every failure path reports through onJobError and the
 * analyzer log, and also to the alarm and performance trackers outside preview and debug runs.
 */
package com.taobao.windmill.bundle.container.launcher.job;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.deserializer.ExtraProcessor;
import com.taobao.windmill.EnvUtils;
import com.taobao.windmill.analyzer.Analyzer;
import com.taobao.windmill.analyzer.Analyzer.AnalyzerLogger;
import com.taobao.windmill.analyzer.LogLevel2;
import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.bundle.container.common.ErrorUtils.ErrorCode;
import com.taobao.windmill.bundle.container.core.AppConfig;
import com.taobao.windmill.bundle.container.core.AppIdentity;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.core.RunMode;
import com.taobao.windmill.bundle.container.launcher.AbstractLauncherJob;
import com.taobao.windmill.bundle.container.launcher.AppConfigParser;
import com.taobao.windmill.bundle.container.launcher.AppLauncher;
import com.taobao.windmill.bundle.container.launcher.LauncherContext;
import com.taobao.windmill.bundle.container.launcher.LauncherError;
import com.taobao.windmill.bundle.container.launcher.LauncherJobListener;
import com.taobao.windmill.bundle.container.launcher.LauncherMode;
import com.taobao.windmill.bundle.container.file.BaseLoader;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载并解析appConfig
 */
public class AppConfigJob extends AbstractLauncherJob {
    /**
     * Status string sent to each listener's update once execute reaches its end, with the
     * LauncherContext as payload.
     */
    public static final String JOB_STATUS_FINISH = "AppConfigCreateFinish";

    public AppConfigJob(String logId, AppLauncher launcher) {
        super(logId, launcher);
    }

    /**
     * Returns false when the loader, the app info or the config text is missing, or when configApp
     * yields null, and these paths skip the listeners. When AppConfigParser finds no page
     * configuration, the error is reported, yet the method still notifies listeners and returns
     * true while launcherContext.appConfig and pageConfig stay unset by this job.
     */
    @Override
    @LauncherMode(
            desc = "analyze app config to manifest model",
            tag = "AnalyzeAppConfig",
            thread = ThreadMode.Launcher,
            track = "appConfigComplete"
    )
    public boolean execute(Context context, final IWMLContext wmlContext, LauncherContext launcherContext) {

        BaseLoader fileLoader = launcherContext.containerRef;
        AppIdentity appContainer = launcherContext.appContainer;
        RunMode runMode = appContainer.runMode;
        AppLaunchResult appInfoData = launcherContext.pageContainer;
        PerfLog bridge = launcherContext.bridge;
        String storageType = launcherContext.storageType;

        // Both checks come before any use: fileLoader supplies both config texts, and appInfoData
        // is written on success and read in every failure report below.
        if (fileLoader == null) {
            LauncherError error = new LauncherError();
            error.errorCode = "AC_FILE_LOADER_NOT_FOUND";
            error.errorMsg = "fileLoader not found in launcherContext";
            onJobError(error);
            return false;
        }
        if (appInfoData == null) {
            LauncherError error = new LauncherError();
            error.errorCode = "AC_APP_INFO_NOT_FOUND";
            error.errorMsg = "appInfo not found in launcherContext";
            onJobError(error);
            return false;
        }
        //读取appConfig
        String appConfig = fileLoader.loadAppConfig();
        // An empty or null text fails here. Unlike the parse failure below, this path also marks
        // the cached package as damaged through appService when one is present, keyed by app id
        // and cacheKey.
        if (TextUtils.isEmpty(appConfig)) {
            LauncherError error = new LauncherError();
            error.errorCode = ErrorCode.APP_CONFIG_NOT_FOUND.errorCode;
            error.errorMsg = "未找到app.config.json";

            onJobError(error);
            AnalyzerLogger.logEvent(getLogId(), "launch", "ZCACHE_PACKAGE", LogLevel2.ERROR, error.errorCode, error.errorMsg, "storageType:" + launcherContext.storageType, runMode != RunMode.DEBUG);
            if (launcherContext.appService != null) {
                launcherContext.appService.setDamage(appContainer.getAppId(), launcherContext.cacheKey, ErrorCode.APP_CONFIG_NOT_FOUND.errorCode);
            }
            // Alarm and performance reports are sent only for runs that are neither PREVIEW nor
            // DEBUG.
            if (runMode != RunMode.PREVIEW && runMode != RunMode.DEBUG) {
                WMLUTUtils.AlarmTracker.reportLaunchRaw(appContainer.getAppId(), appInfoData.appInfo.templateAppId, appInfoData.appInfo.version, "FAIL_APPCONFIG_EMPTY", "");
                WMLUTUtils.PerfTracker.reportAppLaunch(context, wmlContext, bridge, storageType, "FAIL_APPCONFIG_EMPTY", "");
            }

            return false;
        }

        // The second argument is the window configuration loaded under the current app name.
        // configApp falls back to the raw app config text when that one is empty or cannot be
        // merged.
        AppConfig config = configApp(wmlContext, appConfig, fileLoader.loadConfig(CommonUtils2.getAppName()));
        // null means fastjson could not produce an AppConfig even from the raw text. The same
        // error code as the missing-file case is reused, with a different message.
        if (config == null) {
            LauncherError error = new LauncherError();
            error.errorCode = ErrorCode.APP_CONFIG_NOT_FOUND.errorCode;
            error.errorMsg = "app.config.json解析失败";
            onJobError(error);
            AnalyzerLogger.logEvent(getLogId(), "launch", "ZCACHE_PACKAGE", LogLevel2.ERROR, error.errorCode, error.errorMsg, "storageType:" + launcherContext.storageType, runMode != RunMode.DEBUG);
            if (runMode != RunMode.PREVIEW && runMode != RunMode.DEBUG) {
                WMLUTUtils.AlarmTracker.reportLaunchRaw(appContainer.getAppId(), appInfoData.appInfo.templateAppId, appInfoData.appInfo.version, "FAIL_APPCONFIG_EMPTY", "");
                WMLUTUtils.PerfTracker.reportAppLaunch(context, wmlContext, bridge, storageType, "FAIL_APPCONFIG_EMPTY", "");

            }

            return false;
        }

        // Records the app type, the loading flag and whether this is a sub-process under this
        // launch's log id before parsing.
        Map<String, String> logMap = new HashMap<>();
        logMap.put("appType", config.appType);
        logMap.put("useLauncherLoading", config.useLauncherLoading + "");
        logMap.put("subProcess", EnvUtils.isSubProcess() + "");
        Analyzer.logMap(getLogId(), logMap);
        if (launcherContext.timingLogger != null) {
            String appType = config.appType;
            // The timing logger gets the literal "null" when appType is empty or missing, so the
            // property is never empty.
            if (TextUtils.isEmpty(appType)) {
                appType = "null";
            }
            launcherContext.timingLogger.addProperty("appType", appType);
        }
        AppConfigParser.ParseResult result = AppConfigParser.parseAppConfig(config);
        // A non-null pageConfig is the only success signal from the parser. Its errorCode and
        // errorMsg are read only in the else branch.
        if (result.pageConfig != null) {

            //存储app信息至全局context
            appInfoData.appConfig = config;
            // The launcher context and the AppLaunchResult both receive the same AppConfig object.
            launcherContext.useLauncherLoading = config.useLauncherLoading;
            launcherContext.pageConfig = result.pageConfig;
            launcherContext.appConfig = config;
            AnalyzerLogger.logEvent(getLogId(), "launch", "APP_CONFIG", LogLevel2.SUCCESS, null);

        } else {
            LauncherError error = new LauncherError();
            error.errorCode = result.errorCode;
            error.errorMsg = result.errorMsg;
            onJobError(error);
            // The failure log carries the full config text, and the tracker codes are built as
            // "FAIL_MANIFEST_" followed by the parser's error code.
            AnalyzerLogger.logEvent(getLogId(), "launch", "APP_CONFIG", LogLevel2.ERROR, error.errorCode, error.errorMsg, "app.config.json:" + appConfig, runMode != RunMode.DEBUG);
            if (runMode != RunMode.PREVIEW && runMode != RunMode.DEBUG) {
                WMLUTUtils.AlarmTracker.reportLaunchRaw(appContainer.getAppId(), appInfoData.appInfo.templateAppId, appInfoData.appInfo.version, "FAIL_MANIFEST_" + result.errorCode, result.errorMsg);
                WMLUTUtils.PerfTracker.reportAppLaunch(context, wmlContext, bridge, storageType, "FAIL_MANIFEST_" + result.errorCode, result.errorMsg);

            }

        }

        // Reached after both parse outcomes above.
        doUpdating(launcherContext);
        return true;

    }

    /**
     * Calls update on each registered listener in iteration order, and does nothing when
     * getListener returns null.
     */
    private void doUpdating(LauncherContext launcherContext) {
        if (getListener() != null) {
            for (LauncherJobListener listener : getListener()) {
                listener.update(JOB_STATUS_FINISH, launcherContext);
            }
        }
    }

    /**
     * Builds an AppConfig from appJsonStr, first trying to merge windowJsonString into it. When a
     * context is given, it stores whichever JSON text it parses under the local storage key
     * "config.json". Any exception during the merge is logged, and the method falls back to the
     * raw app text, so a bad window text does not stop the app text from being parsed. It can
     * return null, for example when the fallback parse throws.
     */
    public static AppConfig configApp(IWMLContext context, final String appJsonStr, final String windowJsonString) {

        // fastjson calls processExtra for JSON keys that have no matching field on the object
        // being filled, and this maps those keys onto differently named fields. Keys not listed
        // here are ignored.
        ExtraProcessor processor = new ExtraProcessor() {
            @Override
            public void processExtra(Object object, String key, Object value) {
                if (object instanceof AppConfig.TabBarItem) {
                    AppConfig.TabBarItem item = ((AppConfig.TabBarItem) object);
                    if (TextUtils.equals(key, "pageName")) {
                        item.pagePath = (String) value;
                    } else if (TextUtils.equals(key, "text")) {
                        item.name = (String) value;
                    } else if (TextUtils.equals(key, "iconPath")) {
                        item.icon = (String) value;
                    } else if (TextUtils.equals(key, "selectedIconPath")) {
                        item.activeIcon = (String) value;
                    }
                } else if (object instanceof AppConfig.TabBarConfig) {
                    AppConfig.TabBarConfig config = (AppConfig.TabBarConfig) object;
                    if (TextUtils.equals(key, "color")) {
                        config.textColor = (String) value;
                    } else if (TextUtils.equals(key, "list")) {
                        // The "list" array replaces any items already set. Each element is parsed
                        // as a TabBarItem with this same processor, so its keys are mapped the
                        // same way.
                        config.items = new ArrayList<>();
                        int length = ((JSONArray) value).size();
                        for (int i = 0; i < length; i++) {
                            config.items.add(JSON.parseObject(((JSONArray) value).getString(i), AppConfig.TabBarItem.class, this));
                        }
                    }
                } else if (object instanceof AppConfig.WindowConfig) {
                    AppConfig.WindowConfig config = (AppConfig.WindowConfig) object;
                    if (TextUtils.equals(key, "navigationBarTitleText")) {
                        config.defaultTitle = (String) value;
                    } else if (TextUtils.equals(key, "navigationBarBackgroundColor")) {
                        config.titleBarColor = (String) value;
                    } else if (TextUtils.equals(key, "navigationStyle")) {
                        // Only the value "custom" sets translucent. Any other value leaves the
                        // field as it was and never resets it to false.
                        if (TextUtils.equals("custom", (String) value)) {
                            config.translucent = true;
                        }
                    }
                }
            }
        };
        if (!TextUtils.isEmpty(windowJsonString)) {
            try {
                JSONObject appJson = JSONObject.parseObject(appJsonStr);
                JSONObject windowJson = JSONObject.parseObject(windowJsonString);
                JSONArray pages = windowJson.getJSONArray("pages");

                // The merge runs only when the window text's pages array is non-empty and its
                // first element is a string, and the other elements are not checked. Otherwise
                // windowJson is parsed as it stands.
                if (pages != null && pages.size() > 0 && pages.get(0) instanceof String) {
                    JSONArray newPages = new JSONArray();
                    Map<String, String> pagesConfig = configPageUrl(appJson.getJSONArray("pages"));
                    // remove takes pageWindow out of windowJson, so it is not parsed into
                    // AppConfig. When it is absent, the map is empty and each page gets a fresh
                    // object holding only its pageName.
                    Map<String, JSONObject> pageWondow = configPages((JSONArray) windowJson.remove("pageWindow"));
                    // Example: window pages ["index"], pageWindow
                    // [{"pageName":"index","navigationBarTitleText":"Home"}] and app pages
                    // [{"pageName":"index","pageUrl":"p/index.js"}] yield pages
                    // [{"pageName":"index","navigationBarTitleText":"Home","pageUrl":"p/index.js"}].
                    // A name absent from the app pages gets a null pageUrl.
                    for (int i = 0, size = pages.size(); i < size; i++) {
                        String pageUrl = pagesConfig.get(pages.getString(i));
                        JSONObject object = pageWondow.get(pages.getString(i));
                        if (object == null) {
                            object = new JSONObject();
                            object.put("pageName", pages.getString(i));
                        }
                        object.put("pageUrl", pageUrl);
                        newPages.add(object);
                    }
                    windowJson.remove("pages");
                    windowJson.put("pages", newPages);
                    // autoTrackData is copied from the app text, and it is put as null when the
                    // app text has none.
                    windowJson.put("autoTrackData", appJson.get("autoTrackData"));
                }

                String newAppJsonStr = windowJson.toJSONString();

                // When the merge succeeds, the merged text is stored, not the original app text.
                if (context != null) {
                    context.putLocalStorage("config.json", newAppJsonStr);
                }

                return JSON.parseObject(newAppJsonStr, AppConfig.class, processor);
            } catch (Exception e) {
                Log.e("", "", e);
            }
        }
        if (context != null) {
            context.putLocalStorage("config.json", appJsonStr);
        }
        AppConfig config = null;
        try {
            config = JSON.parseObject(appJsonStr, AppConfig.class, processor);
        } catch (Exception e) {
            Log.e("", "", e);
        }
        return config;
    }

    /**
     * Maps each entry's pageName to its pageUrl. A later entry with the same pageName overwrites
     * an earlier one, and a null array gives an empty map.
     */
    public static Map<String, String> configPageUrl(JSONArray jsonArray) {
        Map<String, String> urlMap = new HashMap<>();
        if (jsonArray != null) {
            for (int i = 0, size = jsonArray.size(); i < size; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                urlMap.put(object.getString("pageName"), object.getString("pageUrl"));
            }
        }
        return urlMap;
    }

    /**
     * Indexes entries by pageName like configPageUrl but keeps the whole entry object, so the
     * merge above adds pageUrl to the very object taken from pageWindow.
     */
    public static Map<String, JSONObject> configPages(JSONArray jsonArray) {
        Map<String, JSONObject> urlMap = new HashMap<>();
        if (jsonArray != null) {
            for (int i = 0, size = jsonArray.size(); i < size; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                urlMap.put(object.getString("pageName"), object);
            }
        }
        return urlMap;
    }
}
