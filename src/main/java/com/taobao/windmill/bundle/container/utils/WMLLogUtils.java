/*
 * Builds structured JSON log records for the windmill container's pipeline stages. It sends them
 * to the log service looked up from WMLEnvironment, mirrors them to Logcat when the host is
 * debuggable, and passes them to an optional devtool watcher. log and logWithAppId each assemble a
 * JSONObject with stage, code, msg, an optional appId and a data object built from alternating
 * key/value strings. Each method in the nested helper classes fixes the stage, and many also build
 * the code by appending an error code to a prefix constant. The watcher is static state shared by
 * every call. If no log service is registered, nothing is emitted anywhere, including to the
 * watcher.
 */
package com.taobao.windmill.bundle.container.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.core.AppIdentity;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.core.AppManifest;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.launcher.AppConfigParser;
import com.taobao.windmill.bundle.container.router.PageRoute;
import com.taobao.windmill.service.IWMLLogService;

/**
 * Log工具
 *
 */
public class WMLLogUtils {

    /**
     * One watcher per process, shared by all callers and replaced by setDevtoolLogWatcher. It is
     * static, not volatile and not synchronized. Null means records are not forwarded to devtools.
     */
    private static WMLDevtoolLogWatcher devtoolLogWatcher;
    public static final String TAG = "windmill:pipeline";
    public static final String SERVICE_NAME = "windmill";

    /**
     * 打印日志
     * @param level {@link Log#d(String, String)}
     *        debug = 3;
     *        info = 4;
     *        warning = 5;
     *        error = 6;
     * @param logStage 当前日志所处的阶段
     * @param code 日志code
     * @param msg 提示信息
     * @param data 附加信息, 必须是kv(key-value)格式, 即数组长度为偶数, 否则忽略
     */
    public static void log(int level, LogStage logStage, String code, String msg, String... data) {

        // The record is built before the service lookup, so it is built even when the method later
        // returns early because no service exists.
        JSONObject dataObject = new JSONObject();
        dataObject.put("stage", logStage.toString());
        dataObject.put("code", code);
        dataObject.put("msg", msg);
        // buildData yields null for empty or odd-length data, so in that case the "data" entry
        // holds null rather than an empty object.
        dataObject.put("data", buildData(data));

        IWMLLogService logService = WMLEnvironment.getInstance().getService(IWMLLogService.class);

        // Returning here also skips Logcat and the devtool watcher, so without a registered
        // service no output of any kind happens.
        if (logService == null) {
            return;
        }

        // Levels follow the android.util.Log constants 3 to 6. Other values, such as Log.VERBOSE
        // or Log.ASSERT, match no branch and reach only the devtool watcher.
        if (level == Log.DEBUG) {
            logService.logd(SERVICE_NAME, dataObject.toJSONString());
            if (CommonUtils2.isHostDebuggable()) {
                Log.d(TAG, dataObject.toJSONString());
            }
        } else if (level == Log.INFO) {
            logService.logi(SERVICE_NAME, dataObject.toJSONString());
            if (CommonUtils2.isHostDebuggable()) {
                Log.i(TAG, dataObject.toJSONString());
            }
        } else if (level == Log.WARN) {
            // Warnings go to the service through loge, the same call used for errors, while Logcat
            // still distinguishes them with Log.w.
            logService.loge(SERVICE_NAME, dataObject.toJSONString());
            if (CommonUtils2.isHostDebuggable()) {
                Log.w(TAG, dataObject.toJSONString());
            }
        } else if (level == Log.ERROR) {
            logService.loge(SERVICE_NAME, dataObject.toJSONString());
            if (CommonUtils2.isHostDebuggable()) {
                Log.e(TAG, dataObject.toJSONString());
            }
        }

        // devtool log
        if (devtoolLogWatcher != null) {
            // The watcher receives the caller's raw level even when no branch above matched. Its
            // service name is the plain SERVICE_NAME.
            devtoolLogWatcher.onLog(level, SERVICE_NAME, dataObject.toJSONString());
        }
    }

    /**
     * 打印日志
     *
     * @param level {@link Log#d(String, String)}
     *        debug = 3;
     *        info = 4;
     *        warning = 5;
     *        error = 6;
     * @param logStage 当前日志所处的阶段
     * @param code 日志code
     * @param msg 日志信息
     * @param data 附加信息, 必须是kv(key-value)格式, 即数组长度为偶数, 否则忽略
     *
     * 附带appId
     */
    public static void logWithAppId(int level, String appId, LogStage logStage, String code, String msg, String... data) {

        JSONObject dataObject = new JSONObject();
        dataObject.put("stage", logStage.toString());
        dataObject.put("code", code);
        dataObject.put("msg", msg);

        // The appId is stored in the record and also appended to both the service name and the
        // Logcat tag below.
        dataObject.put("appId", appId);

        dataObject.put("data", buildData(data));

        IWMLLogService logService = WMLEnvironment.getInstance().getService(IWMLLogService.class);

        if (logService == null) {
            return;
        }

        if (Log.DEBUG == level) {
            // For appId "abc" the service name becomes "windmill.abc". A null appId is
            // concatenated as the text "null".
            logService.logd(SERVICE_NAME + "." + appId, dataObject.toJSONString());
            if (CommonUtils2.isHostDebuggable()) {
                Log.d(TAG + "." + appId, dataObject.toJSONString());
            }
        } else if(Log.INFO == level) {
            logService.logi(SERVICE_NAME + "." + appId, dataObject.toJSONString());
            if (CommonUtils2.isHostDebuggable()) {
                Log.i(TAG + "." + appId, dataObject.toJSONString());
            }
        } else if(Log.WARN == level) {
            logService.loge(SERVICE_NAME + "." + appId, dataObject.toJSONString());
            if (CommonUtils2.isHostDebuggable()) {
                Log.w(TAG + "." + appId, dataObject.toJSONString());
            }
        } else if(Log.ERROR == level) {
            logService.loge(SERVICE_NAME + "." + appId, dataObject.toJSONString());
            if (CommonUtils2.isHostDebuggable()) {
                Log.e(TAG + "." + appId, dataObject.toJSONString());
            }
        }

        // devtool log
        if (devtoolLogWatcher != null) {
            // Unlike log, this passes TAG ("windmill:pipeline") as the watcher's service name,
            // without the appId suffix; the appId is still inside the JSON.
            devtoolLogWatcher.onLog(level, TAG, dataObject.toJSONString());
        }
    }

    /**
     * 解析数据
     *
     * @param data 附加数据
     * @return JSONObject
     */
    private static JSONObject buildData(String... data) {
        // The whole array is dropped on odd length, not just the trailing key. For example,
        // ("url", "a", "type") has length 3 and yields null.
        if(data == null || data.length == 0 || data.length % 2 != 0) {
            return null;
        }
        // 连续两个key-value作为一个kv键值对
        JSONObject resultData = new JSONObject();
        // Index i is always a key and i + 1 its value. The even-length check above keeps i + 1 in
        // bounds.
        for(int i = 0; i < data.length; i += 2) {
            // 跳过空key
            if (!TextUtils.isEmpty(data[i])) {
                resultData.put(data[i], data[i + 1]);
            }
        }
        return resultData;
    }

    /**
     * Fixes the stage to INVOKER and forwards everything else unchanged.
     */
    public static class InvokerLogUtils {

        public static final String FAIL = "FAIL";
        public static final String SUCCESS = "SUCCESS";

        public static void log(int level, String appId, String code, String msg, String... data) {
            WMLLogUtils.logWithAppId(level, appId, LogStage.INVOKER, code, msg, data);
        }
    }

    /**
     * Fixes the stage to H5. The constants are codes or code prefixes that callers pass in.
     */
    public static class H5LogUtils {
        public static final String FAIL = "FAIL_";

        public static final String SUCCESS_AJAX = "SUCCESS_AJAX";
        public static final String FAIL_AJAX = "FAIL_AJAX";
        public static final String FAIL_CONSOLE = "FAIL_CONSOLE";
        public static final String FAIL_SSL_PREFIX = "FAIL_SSL_";
        public static final String FAIL_HTTP_PREFIX = "FAIL_HTTP_";

        public static void log(int level, String appId, String code, String msg, String... data) {
            WMLLogUtils.logWithAppId(level, appId, LogStage.H5, code, msg, data);
        }
    }

    /**
     * Both methods here log under the DOWNGRDAE or FETCH_LOCAL stages; log uses DOWNGRDAE, exactly
     * as DowngradeLogUtils.log does.
     */
    public static class ResourceLogUtils {
        public static final String FAIL_RESOURCE_PREFIX = "FAIL_RESOURCE_";

        public static void logLocalFetch(Context context, String url) {
            // The appId comes only from an IWMLContext, so any other context, or null, silently
            // produces no record.
            if (!(context instanceof IWMLContext)) {
                return;
            }
            // Here "url" lands in the code parameter and the URL itself in msg. No data strings
            // follow, so buildData returns null for this record.
            WMLLogUtils.logWithAppId(Log.DEBUG, ((IWMLContext) context).getAppId(), LogStage.FETCH_LOCAL, "url", url);
        }

        public static void log(int level, String appId, String code, String msg, String... data) {
            WMLLogUtils.logWithAppId(level, appId, LogStage.DOWNGRDAE, code, msg, data);
        }
    }

    public static class DowngradeLogUtils {
        public static final String FAIL_DOWNGRADE_PREFIX = "FAIL_DOWNGRADE_";

        public static void logDowngradeFailure(IWMLContext wmlContext, String downgradeUrl, String errorCode, String errorMessage) {
            // Without a context there is no appId to log under, so the failure is dropped.
            if(wmlContext == null) {
                return;
            }
            // For errorCode "404" the code becomes "FAIL_DOWNGRADE_404", msg is errorMessage, and
            // data is {"url": downgradeUrl}.
            WMLLogUtils.logWithAppId(Log.WARN, wmlContext.getAppId(), LogStage.DOWNGRDAE, FAIL_DOWNGRADE_PREFIX + errorCode, errorMessage, "url", downgradeUrl);
        }

        public static void log(int level, String appId, String code, String msg, String... data) {
            WMLLogUtils.logWithAppId(level, appId, LogStage.DOWNGRDAE, code, msg, data);
        }
    }

    /**
     * Success codes are logged at DEBUG and failures at WARN. Each failure helper appends the
     * caller's error code to its matching prefix.
     */
    public static class RenderLogUtils {
        public static final String SUCCESS_APP = "SUCCESS_APP";
        public static final String FAIL_APP_PREFIX = "FAIL_APP_";

        public static final String FAIL_WORKER_PREFIX = "FAIL_WORKER_";

        public static final String SUCCESS_RENDER = "SUCCESS_RENDER";
        public static final String FAIL_RENDER_PREFIX = "FAIL_RENDER_";

        public static void logAppSuccess(String appId) {
            // An empty message with no data gives a record whose data entry is null.
            WMLLogUtils.logWithAppId(Log.DEBUG, appId, LogStage.RENDER, SUCCESS_APP, "");
        }

        public static void logAppFailure(String appId, String errCode, String errMsg) {
            WMLLogUtils.logWithAppId(Log.WARN, appId, LogStage.RENDER, FAIL_APP_PREFIX + errCode, errMsg);
        }

        public static void logWorkerFailure(String appId, String errCode, String errMsg) {
            WMLLogUtils.logWithAppId(Log.WARN, appId, LogStage.RENDER, FAIL_WORKER_PREFIX + errCode, errMsg);
        }

        public static void logRenderFailure(String appId, String errCode, String errMsg) {
            WMLLogUtils.logWithAppId(Log.WARN, appId, LogStage.RENDER, FAIL_RENDER_PREFIX + errCode, errMsg);
        }

        public static void logPageJsSuccess(String appId, String pageName) {
            // The code here is a literal string rather than a constant, and data carries
            // {"pageName": pageName}.
            WMLLogUtils.logWithAppId(Log.DEBUG, appId, LogStage.RENDER, "SUCCESS_PAGE_JS", "", "pageName", pageName);
        }

        public static void logRenderFailureCode(String appId, String pageName, String code, String msg) {
            // Builds the same record as logRenderFailure: FAIL_RENDER_ plus the code, with msg as
            // the message.
            WMLLogUtils.logWithAppId(Log.WARN, appId, LogStage.RENDER, FAIL_RENDER_PREFIX + code, msg);
        }

        public static void log(int level, String appId, String code, String msg, String... data) {
            WMLLogUtils.logWithAppId(level, appId, LogStage.RENDER, code, msg, data);
        }
    }

    /**
     * Routing outcomes under the ROUTER stage. Success helpers log at DEBUG with the page URL and
     * type; not-found helpers log at WARN.
     */
    public static class RouterLogUtils {
        public static final String SUCCESS_TAB = "SUCCESS_TAB";
        public static final String SUCCESS_PAGE = "SUCCESS_PAGE";
        public static final String FAIL_PAGE_NOT_FOUND = "FAIL_PAGE_NOT_FOUND";
        public static final String SUCCESS_OPEN = "SUCCESS_OPEN";
        public static final String FAIL_OPENPAGE_NOT_FOUND = "FAIL_OPENPAGE_NOT_FOUND";
        public static final String SUCCESS_SWITCH = "SUCCESS_SWTICH";
        public static final String FAIL_SWITCHPAGE_NOT_FOUND = "FAIL_SWITCHPAGE_NOT_FOUND";


        public static void log(int level, String appId, String code, String msg, String... data) {
            WMLLogUtils.logWithAppId(level, appId, LogStage.ROUTER, code, msg, data);
        }

        public static void logTabSuccess(String appId, String tabUrl) {
            WMLLogUtils.logWithAppId(Log.DEBUG, appId, LogStage.ROUTER, SUCCESS_TAB, "", "url", tabUrl);
        }

        public static void logPageSuccess(String appId, AppManifest.PageInfo2 pageInfo2) {
            // pageInfo2 must be non-null. A null type becomes "" rather than null, so the page
            // type is always recorded as a string.
            WMLLogUtils.logWithAppId(Log.DEBUG, appId, LogStage.ROUTER, SUCCESS_PAGE, "", "url", pageInfo2.url, "type", pageInfo2.type == null ? "" : pageInfo2.type.name());
        }

        public static void logPageNotFound(String appId, AppManifest appInfo) {
            // The manifest is serialized to a JSON string and stored under "data" inside the
            // record's own data object. A null manifest becomes "".
            WMLLogUtils.logWithAppId(Log.WARN, appId, LogStage.ROUTER, FAIL_PAGE_NOT_FOUND, "", "data", appInfo == null ? "" : JSONObject.toJSON(appInfo).toString());
        }

        public static void logOpenSuccess(String appId, PageRoute route) {
            // route must be non-null. The page type enum is reduced to its name, or "" when
            // absent.
            WMLLogUtils.logWithAppId(Log.DEBUG, appId, LogStage.ROUTER, SUCCESS_OPEN, "", "url", route.getPageUrl(), "type", route.getPageType() == null ? "" : route.getPageType().name());
        }

        public static void logOpenNotFound(String appId, String url) {
            WMLLogUtils.logWithAppId(Log.WARN, appId, LogStage.ROUTER, FAIL_OPENPAGE_NOT_FOUND, "", "url", url);
        }

        public static void logSwitchSuccess(String appId, PageRoute route) {
            WMLLogUtils.logWithAppId(Log.DEBUG, appId, LogStage.ROUTER, SUCCESS_SWITCH, "", "url", route.getPageUrl(), "type", route.getPageType() == null ? "" : route.getPageType().name());
        }

        public static void logSwitchNotFound(String appId, String url) {
            WMLLogUtils.logWithAppId(Log.WARN, appId, LogStage.ROUTER, FAIL_SWITCHPAGE_NOT_FOUND, "", "url", url);
        }
    }

    /**
     * Package-loading outcomes under the PACKAGE stage, in the same pattern as the other helpers:
     * a SUCCESS_ constant or a FAIL_ prefix plus the caller's error code.
     */
    public static class PackageLogUtils {
        public static final String SUCCESS_CONFIG = "SUCCESS_CONFIG";
        public static final String FAIL_CONFIG_PREFIX = "FAIL_CONFIG_";

        public static final String SUCCESS_MTOP = "SUCCESS_MTOP";
        public static final String FAIL_MTOP_PREFIX = "FAIL_MTOP_";

        public static final String SUCCESS_ZCACHE = "SUCCESS_ZCACHE";
        public static final String FAIL_ZCACHE_PREFIX = "FAIL_ZCACHE_";

        public static final String SUCCESS_SNAP = "SUCCESS_SNAP";
        public static final String FAIL_SNAP_PREFIX = "FAIL_SNAP_";

        public static final String SUCCESS_INFO = "SUCCESS_INFO";
        public static final String FAIL_INFO_PREFIX = "FAIL_INFO_";

        public static void logPackageSuccess(AppLaunchResult appLaunchResult) {
            // appLaunchResult and its appInfo must be non-null. String.valueOf turns minSdkVersion
            // into a String, because every data element must be a String.
            WMLLogUtils.logWithAppId(Log.DEBUG, appLaunchResult.appInfo.appId, LogStage.PACKAGE, "SUCCESS_MTOP", "",
                    "version", appLaunchResult.appInfo.version,
                        "zCacheKey", appLaunchResult.appInfo.zCacheKey,
                        "zipUrl", appLaunchResult.appInfo.zipUrl,
                        "minSdkVersion", String.valueOf(appLaunchResult.appInfo.minSdkVersion),
                        "schemaData", appLaunchResult.appInfo.schemaData,
                        "templateZcacheKey", appLaunchResult.appInfo.templateZcacheKey,
                        "templateAppId", appLaunchResult.appInfo.templateAppId);
        }

        public static void logMtopFailure(String appId, String errorCode, String errorMessage) {
            WMLLogUtils.logWithAppId(Log.WARN, appId, LogStage.PACKAGE, FAIL_MTOP_PREFIX + errorCode, errorMessage);
        }

        public static void logZcacheSuccess(String appId) {
            WMLLogUtils.logWithAppId(Log.DEBUG, appId, LogStage.PACKAGE, SUCCESS_ZCACHE, "");
        }

        public static void logZcacheFailure(String appId, String errorCode, String errorMessage) {
            WMLLogUtils.logWithAppId(Log.WARN, appId, LogStage.PACKAGE, FAIL_ZCACHE_PREFIX + errorCode, errorMessage);
        }

        public static void logSnapSuccess(String appId) {
            WMLLogUtils.logWithAppId(Log.DEBUG, appId, LogStage.PACKAGE, SUCCESS_SNAP, "");
        }

        public static void logSnapFailure(String appId, String errorCode, String errorMessage) {
            WMLLogUtils.logWithAppId(Log.WARN, appId, LogStage.PACKAGE, FAIL_SNAP_PREFIX + errorCode, errorMessage);
        }

        public static void logInfoSuccess(String appId, AppLaunchResult.AppInfo2 appInfo2) {
            // Records the same package fields as logPackageSuccess except the schema and template
            // ones, under the SUCCESS_INFO code.
            WMLLogUtils.logWithAppId(Log.DEBUG, appId, LogStage.PACKAGE, SUCCESS_INFO, "",
                    "version", appInfo2.version,
                    "zCacheKey", appInfo2.zCacheKey,
                    "zipUrl", appInfo2.zipUrl,
                    "minSdkVersion", String.valueOf(appInfo2.minSdkVersion));
        }

        public static void logInfoFailure(String appId, String errorCode, String errorMessage, String appInfo) {
            // appInfo is passed through as an already-serialized string under the "appInfo" key.
            WMLLogUtils.logWithAppId(Log.WARN, appId, LogStage.PACKAGE, FAIL_INFO_PREFIX + errorCode, errorMessage, "appInfo", appInfo);
        }

        public static void logIsolation(String appId, String minAppVersion) {
            // Logged at WARN with a fixed message and the required minAppVersion as its only data
            // pair.
            WMLLogUtils.logWithAppId(Log.WARN, appId, LogStage.PACKAGE, "ISOLATION", "package minSdkVersion", "minAppVersion", minAppVersion);
        }

        public static void logConfigSuccess(String appId, AppConfigParser.ParseResult result) {
            // Only the success code and an empty message are written here.
            WMLLogUtils.logWithAppId(Log.DEBUG, appId, LogStage.PACKAGE, SUCCESS_CONFIG, "");
        }

        public static void logConfigFailure(String appId, String errorCode, String errorMessage) {
            WMLLogUtils.logWithAppId(Log.WARN, appId, LogStage.PACKAGE, FAIL_CONFIG_PREFIX + errorCode, errorMessage);
        }

        public static void logLauncherSuccess(String appId) {
            WMLLogUtils.logWithAppId(Log.DEBUG, appId, LogStage.PACKAGE, "SUCCESS_LAUNCHER", "");
        }
    }

    public static class InitializerLogUtils {
        public static final String SUCCESS = "SUCESSS";
        public static final String FAIL_NULL_APP = "FAIL_NULL_APP_CODOWNGRDAEDE";
        public static final String FAIL_BAD_APP_CODE = "FAIL_BAD_APP_CODE";

        public static void logInitializer(AppIdentity appIdentity) {
            // The identity fields are collected into a nested object, then serialized, because the
            // varargs data accepts only Strings.
            JSONObject data = new JSONObject();
            data.put("version", appIdentity.getVersion());
            // Null enums become "" so the field is present in the JSON rather than omitted or
            // null.
            data.put("runMode", appIdentity.runMode == null ? "" : appIdentity.runMode.name());
            data.put("orgUrl", appIdentity.orgUrl);
            data.put("startPath", appIdentity.startPath);
            data.put("query", appIdentity.query);
            data.put("zCacheKey", appIdentity.getZCacheKey());
            data.put("status", appIdentity.getStatus() == null ? "" : appIdentity.getStatus().name());

            // Device model and OS release come from android.os.Build. The serialized identity JSON
            // travels as the value of the "appCode" key.
            WMLLogUtils.logWithAppId(Log.DEBUG, appIdentity.getAppId(), LogStage.INITIALIZER, SUCCESS, "", "platform", "Android", "model", Build.MODEL.toString(), "appVersion", Build.VERSION.RELEASE, "appCode", data.toJSONString());
        }

        public static void fail(String appCode) {
            // There is no appId yet, so this goes through log, and the service and Logcat tags
            // carry no appId suffix.
            WMLLogUtils.log(Log.WARN, LogStage.INITIALIZER, FAIL_BAD_APP_CODE, "", "appCode", appCode);
        }
    }

    /**
     * toString of these constants is written as the "stage" field, so renaming a constant changes
     * the emitted stage text.
     */
    public enum LogStage {
        INITIALIZER,

        PACKAGE,

        ROUTER,

        AUTH,

        DOWNGRDAE,

        RENDER,

        INVOKER,

        H5,

        FETCH_LOCAL,

        API,

        JSCORE,

        RUNTIME
    }

    /**
     * Called synchronously on the logging thread after the service and Logcat output. data is the
     * full JSON record string.
     */
    public interface WMLDevtoolLogWatcher {
        void onLog(int level, String serviceName, String data);
    }

    /**
     * Pass null to stop forwarding. The new watcher affects every later call from any thread.
     */
    public static void setDevtoolLogWatcher(WMLDevtoolLogWatcher watcher) {
        devtoolLogWatcher = watcher;
    }
}
