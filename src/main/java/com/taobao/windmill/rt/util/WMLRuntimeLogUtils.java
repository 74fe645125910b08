/*
 * Formats runtime log events as JSON with stage, code, msg and optional key/value data. It routes
 * each event by Android log priority to the registered log service, to logcat when the app is
 * debuggable, and to an optional devtool watcher. The appId overload also stores the app id in the
 * JSON and appends it to the service and logcat tags. When no log service is registered, nothing
 * is written anywhere, the watcher included.
 */
package com.taobao.windmill.rt.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.service.IWMLLogService;

public class WMLRuntimeLogUtils {

    public final static String TAG = "windmill:pipeline";
    public final static String RUNTIME_LOG_TAG = "windmill:runtime";
    /**
     * Single process-wide watcher; each setDevtoolLogWatcher call replaces it, and null disables
     * forwarding.
     */
    private static WMLDevtoolLogWatcher devtoolLogWatcher;

    // logLevel takes the android.util.Log priorities DEBUG, INFO, WARN and ERROR
    public static void log(int logLevel, LogStage stage, String code, String msg, String... data) {
        // The message becomes, for example,
        // {"stage":"RUNTIME","code":"C","msg":"m","data":{"k":"v"}}. data is null unless the
        // varargs form complete key/value pairs.
        JSONObject formatLog = new JSONObject();
        formatLog.put("stage", stage.toString());
        formatLog.put("code", code);
        formatLog.put("msg", msg);
        formatLog.put("data", buildData(data));
        IWMLLogService wmlLogService = WMLServiceManager.getService(IWMLLogService.class);
        // This return comes before the watcher call, so the devtool watcher gets nothing while no
        // log service exists.
        if (null == wmlLogService) {
            return;
        }
        // A priority outside these four, such as Log.VERBOSE, is skipped by the service and logcat
        // but still reaches the watcher below.
        if (Log.DEBUG == logLevel) {
            wmlLogService.logd(RUNTIME_LOG_TAG, formatLog.toJSONString());
            // isDebug is evaluated on every call and returns false before WMLEnv.init.
            if (WMLEnv.isDebug()) {
                Log.d(TAG, formatLog.toJSONString());
            }
        } else if (Log.INFO == logLevel) {
            wmlLogService.logi(RUNTIME_LOG_TAG, formatLog.toJSONString());
            if (WMLEnv.isDebug()) {
                Log.i(TAG, formatLog.toJSONString());
            }
        } else if (Log.WARN == logLevel) {
            wmlLogService.loge(RUNTIME_LOG_TAG, formatLog.toJSONString());
            if (WMLEnv.isDebug()) {
                Log.w(TAG, formatLog.toJSONString());
            }
        } else if (Log.ERROR == logLevel) {
            wmlLogService.loge(RUNTIME_LOG_TAG, formatLog.toJSONString());
            if (WMLEnv.isDebug()) {
                Log.e(TAG, formatLog.toJSONString());
            }
        }
        if (devtoolLogWatcher != null) {
            devtoolLogWatcher.onLog(logLevel, RUNTIME_LOG_TAG, formatLog.toJSONString());
        }
    }

    /**
     * Same routing as the overload above. Service and logcat tags gain the app id, e.g.
     * windmill:runtime.app1 and windmill:pipeline.app1.
     */
    public static void log(int logLevel, String appId, LogStage stage, String code, String msg, String... data) {
        JSONObject formatLog = new JSONObject();
        formatLog.put("stage", stage.toString());
        formatLog.put("code", code);
        formatLog.put("msg", msg);
        formatLog.put("appId", appId);
        formatLog.put("data", buildData(data));
        IWMLLogService wmlLogService = WMLServiceManager.getService(IWMLLogService.class);
        if (null == wmlLogService) {
            return;
        }
        if (Log.DEBUG == logLevel) {
            wmlLogService.logd(RUNTIME_LOG_TAG + "." + appId, formatLog.toJSONString());
            if (WMLEnv.isDebug()) {
                Log.d(TAG + "." + appId, formatLog.toJSONString());
            }
        } else if (Log.INFO == logLevel) {
            wmlLogService.logi(RUNTIME_LOG_TAG + "." + appId, formatLog.toJSONString());
            if (WMLEnv.isDebug()) {
                Log.i(TAG + "." + appId, formatLog.toJSONString());
            }
        } else if (Log.WARN == logLevel) {
            wmlLogService.loge(RUNTIME_LOG_TAG + "." + appId, formatLog.toJSONString());
            if (WMLEnv.isDebug()) {
                Log.w(TAG + "." + appId, formatLog.toJSONString());
            }
        } else if (Log.ERROR == logLevel) {
            wmlLogService.loge(RUNTIME_LOG_TAG + "." + appId, formatLog.toJSONString());
            if (WMLEnv.isDebug()) {
                Log.e(TAG + "." + appId, formatLog.toJSONString());
            }
        }
        if (devtoolLogWatcher != null) {
            devtoolLogWatcher.onLog(logLevel, RUNTIME_LOG_TAG, formatLog.toJSONString());
        }
    }


    public static void setDevtoolLogWatcher(WMLDevtoolLogWatcher watcher) {
        WMLRuntimeLogUtils.devtoolLogWatcher = watcher;
    }

    public enum LogStage {
        JSCORE,
        RUNTIME,
        LEFECYCLE,
        RENDER,
        WVWINDMILLPLUGIN,
    }

    /**
     * Varargs are read as alternating keys and values. Null, empty or odd-length input yields null
     * rather than a partial object.
     */
    private static JSONObject buildData(String... data) {
        if (data == null || data.length == 0 || data.length % 2 != 0) {
            return null;
        }
        JSONObject result = new JSONObject();
        // Pairs with a null or empty key are dropped along with their value, and a repeated key
        // keeps its last value. For example, ("a","1","","2","a","3") gives {"a":"3"}.
        for (int i = 0; i < data.length;  i = i + 2) {
            if (!TextUtils.isEmpty(data[i])) {
                result.put(data[i], data[i + 1]);
            }
        }
        return result;
    }

    public static class JsCoreCrashReporter {

        public static final String FAIL_CODE = "FAIL_JSCORE_NATIVE_CRASH";

        public static void reportJsCoreCrash(String msg) {
            // Logged at ERROR under the JSCORE stage with a message like
            // "[FAIL_JSCORE_NATIVE_CRASH] detail", and with no data.
            WMLRuntimeLogUtils.log(Log.ERROR, LogStage.JSCORE, FAIL_CODE, "[" + FAIL_CODE + "] " + msg);
        }
    }

    /**
     * Receives the numeric priority, the tag and the JSON text of each log event passed on by log.
     */
    public interface WMLDevtoolLogWatcher {
        void onLog(int logLevel, String tag, String log);
    }
}
