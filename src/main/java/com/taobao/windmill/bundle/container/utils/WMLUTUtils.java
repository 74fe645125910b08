/*
 * Turns mini-app page, launch and error events into user-track calls: page properties, button
 * hits, exposure tags, alarms and stat records. Each call builds a string map or JSON object and
 * hands it to the registered IWMLUserTrackService, and is dropped without error when no such
 * service is registered. AlarmTracker sends success and failure codes through one private
 * trackAlarm, while PerfTracker sends timings through trackStat and, for app launch and page
 * performance, also drives an APM adapter. The two nested classes share the static startTimes map:
 * PerfTracker.markStart fills it, AlarmTracker.reportLaunch and reportLaunchSuccess only report
 * while an entry for the context exists, and PerfTracker.reportRenderTime removes that entry.
 * Callers therefore need markStart before the launch alarms and the render timing, and a render
 * report closes the launch-alarm window for that token.
 */
package com.taobao.windmill.bundle.container.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.EnvUtils;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.launcher.LaunchOptions;
import com.taobao.windmill.bundle.container.router.PageRoute;
import com.taobao.windmill.rt.runtime.PageParams;
import com.taobao.windmill.service.IWMLApmGenerateService;
import com.taobao.windmill.service.IWMLLogService;
import com.taobao.windmill.service.IWMLUserTrackService;
import com.taobao.windmill.timing.TimingLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members. The startTimes map below is keyed by token.toString(), and
 * PerfTracker.markStart keeps it small by clearing it once it holds more than ten entries.
 */
public class WMLUTUtils {

    // 按 token 记录的启动时间
    private static Map<String, Long> startTimes = new HashMap<>(10);

    /**
     * 如果当前页面不需要进行 activity 的 page 统计,调用该方法
     * @param activity
     */
    public static void skipActivityTracker(Activity activity){
        // The service is looked up on every call; when none is registered the activity is simply
        // left to normal page tracking and nothing else happens.
        IWMLUserTrackService trackService = WMLEnvironment.getInstance().getService(IWMLUserTrackService.class);
        if (trackService != null){
            trackService.skipActivityTracker(activity);
        }
    }

    /**
     * 显式开启每个activity生命周期内的精细化exposure的计算
     *
     * @param activity
     * @return
     */
    public static boolean startExpoTrack(Activity activity){
        // Defaults to false, so a missing service reads the same as a service that declined to
        // start exposure tracking; otherwise the service's own answer is returned.
        boolean start = false;
        IWMLUserTrackService trackService = WMLEnvironment.getInstance().getService(IWMLUserTrackService.class);
        if (trackService != null){
            start = trackService.startExpoTrack(activity);
        }
        return start;
    }

    /**
     * 用户主动介入page统计，标记离开某个页面
     *
     * @param activity
     */
    public static void pageDisAppearForActivity(Activity activity) {
        // Forwards only when a user-track service is registered; with none, the page-leave mark is
        // lost without any error.
        IWMLUserTrackService trackService = WMLEnvironment.getInstance().getService(IWMLUserTrackService.class);
        if (trackService != null) {
            trackService.pageDisAppearForActivity(activity);
        }
    }

    /**
     * 自定义 Fragment 统计
     *
     * @param fragment
     */
    public static void trackFragmentVisible(Fragment fragment, IWMLContext context) {
        IWMLUserTrackService trackService = WMLEnvironment.getInstance().getService(IWMLUserTrackService.class);
        if (trackService != null) {
            // Unlike setPageProperties, context is read here without a null check, so callers must
            // pass a non-null context whenever the service exists; the app id goes under the key
            // wml-id-pre.
            Map<String, String> properties = new HashMap<>();
            properties.put("wml-id-pre", context.getAppId());
            trackService.onFragmentVisible(fragment, properties);
        }
    }


    /**
     * 启用或者关闭页面自动的埋点的exposure计算
     *
     * @param autoExposure
     */
    public static void viewAutoExposure(Activity activity, String autoExposure) {
        // for auto exposure. 开启activity内部自动的exposure的计算
        IWMLUserTrackService trackService = WMLServiceManager.getService(IWMLUserTrackService.class);
        // Looks the service up through WMLServiceManager rather than WMLEnvironment like the other
        // helpers; the autoExposure string is passed through unparsed.
        if (trackService != null){
            trackService.viewAutoExposure(activity, autoExposure);
        }
    }

    /**
     * 自定义 Activity 统计
     * 设置 activity 的 page 统计关键数据
     *
     * @param activity
     * @param context
     * @param url
     * @param isIndex
     */
    public static void setPageProperties(Activity activity, IWMLContext context, String url, boolean isIndex) {
        IWMLUserTrackService trackService = WMLEnvironment.getInstance().getService(IWMLUserTrackService.class);
        if (trackService != null) {
            // wml-url is put first, so it is sent even when context is null.
            Map<String, String> properties = new HashMap<>();
            properties.put("wml-url", url);
            // With a null context only wml-url reaches the service; otherwise the app id, a JSON
            // utparam-cnt string and, when app info is loaded, version and template id are added.
            if (context != null) {
                properties.put("wml-id", context.getAppId());
                JSONObject miniAppInfo = new JSONObject();
                // Example: isIndex true and app id "a1" give utparam-cnt
                // {"miniapp_object_type":"index","miniapp_id":"a1"}, plus miniapp_template_id when
                // the app info check below passes; a non-index page gets "subpage".
                miniAppInfo.put("miniapp_object_type", isIndex ? "index" : "subpage");
                miniAppInfo.put("miniapp_id", context.getAppId());
                // The template id is added only when both getAppInfo() and its appInfo field are
                // non-null; the same two-step check guards version and template id a few lines
                // below.
                if (context.getAppInfo() != null && context.getAppInfo().appInfo != null) {
                    miniAppInfo.put("miniapp_template_id", context.getAppInfo().appInfo.templateAppId);
                }
                properties.put("utparam-cnt", miniAppInfo.toJSONString());
                if (context.getAppInfo() != null && context.getAppInfo().appInfo != null) {
                    properties.put("wml-version", context.getAppInfo().appInfo.version);
                    properties.put("wml-template-id", context.getAppInfo().appInfo.templateAppId);
                }
            }
            // The whole map is handed over for this activity in one call; keys are fixed strings,
            // so renaming one changes what the tracking side receives.
            trackService.updatePageProperties(activity, properties);
        }
    }

    /**
     *  轻量的统计组件，埋点
     *
     * @param context
     * @param name
     * @param args
     */
    public static void trackButtonHit(com.taobao.windmill.bundle.container.context.IWMLContext context, String name, Pair<String, String>... args) {
        // A null context skips tracking entirely, before any service lookup.
        if (context == null) {
            return;
        }
        IWMLUserTrackService trackService = WMLEnvironment.getInstance().getService(IWMLUserTrackService.class);
        if (trackService != null) {
            Map<String, String> properties = new HashMap<>();
            properties.put("miniapp_id", context.getAppId());
            // args is null only when a caller passes an explicit null array; an empty varargs list
            // leaves just miniapp_id in the map.
            if (args != null) {
                for (Pair<String, String> arg : args) {
                    // Pairs are put after miniapp_id, so a pair keyed miniapp_id replaces the app
                    // id, and a later pair with a repeated key overwrites an earlier one.
                    properties.put(arg.first, arg.second);
                }
            }
            // The event name is the caller's name with a fixed prefix: name "share" becomes
            // "Button-share".
            trackService.controlHit("Button-" + name, properties);
        }
    }


    /**
     *  轻量的统计组件，埋点
     *
     * @param appId
     * @param name
     * @param args
     */
    public static void trackButtonHit(String appId, String name, Pair<String, String>... args) {
        // Same as the context overload but keyed on a raw app id; only a null id skips, while an
        // empty string is still reported.
        if ( appId == null) {
            return;
        }
        IWMLUserTrackService trackService = WMLEnvironment.getInstance().getService(IWMLUserTrackService.class);
        if (trackService != null) {
            Map<String, String> properties = new HashMap<>();
            properties.put("miniapp_id", appId);
            if (args != null) {
                for (Pair<String, String> arg : args) {
                    properties.put(arg.first, arg.second);
                }
            }
            trackService.controlHit("Button-" + name, properties);
        }
    }


    /**
     * 埋点工具类(Exposure), 设置曝光标记
     *
     * @param context
     * @param view
     * @param expoType
     * @param eventName
     * @param args
     */
    public static void tagExposure(com.taobao.windmill.bundle.container.context.IWMLContext context, View view, String expoType, String eventName, Pair<String, String>... args) {
        // A null context stops before tagging, so the view receives no exposure tag at all.
        if (context == null) {
            return;
        }
        IWMLUserTrackService trackService = WMLEnvironment.getInstance().getService(IWMLUserTrackService.class);
        if (trackService != null) {
            Map<String, String> properties = new HashMap<>();
            properties.put("miniapp_id", context.getAppId());
            if (args != null) {
                for (Pair<String, String> arg : args) {
                    properties.put(arg.first, arg.second);
                }
            }
            // view, expoType and eventName are passed through unchanged; properties carry the app
            // id plus the extra pairs, with the same overwrite order as trackButtonHit.
            trackService.setExposureTag(view, expoType, eventName, properties);
        }
    }


    /**
     * Alarm reports mostly share one shape: a JSON args string with the app id, version and
     * template id where known, InSubProcess, and PhoneClass only when running in a sub-process;
     * each is sent with group "Windmill" and a module such as launcher, downgrade or zcache.
     */
    public static class AlarmTracker {
        public static boolean isLaunchErrorCode(String code) {
            // TextUtils.equals tolerates null, so a null code returns false instead of throwing;
            // only the exact string "-9601" matches.
            return TextUtils.equals("-9601", code);
        }

        public static void reportLaunchSuccess(IWMLContext context) {
            // Reports only while startTimes holds an entry for context.toString(), that is after
            // PerfTracker.markStart got a token with the same string and before reportRenderTime
            // removed it; otherwise the success is skipped without notice.
            if (!startTimes.containsKey(context.toString())) {
                return;
            }
            JSONObject args = new JSONObject();
            args.put("wml-id", context.getAppId());

            if (context.getAppInfo() != null && context.getAppInfo().appInfo != null) {
                args.put("wml-version", context.getAppInfo().appInfo.version);
                args.put("wml-template-id", context.getAppInfo().appInfo.templateAppId);
            }

            // InSubProcess is stored as the string "true" or "false", not as a JSON boolean.
            args.put("InSubProcess", String.valueOf(EnvUtils.isSubProcess()));
            if (EnvUtils.isSubProcess()) {
                args.put("PhoneClass", EnvUtils.getPhoneClass());
            }
            // Success uses the fixed code wml_success with an empty message.
            trackAlarm("Windmill", "launcher", "wml_success", "", args.toJSONString());
        }

        public static void reportDowngradeSuccess(IWMLContext context, String url) {
            // Unlike reportLaunchSuccess there is no startTimes gate, and context is read without
            // a null check, so it must be non-null.
            JSONObject args = new JSONObject();
            args.put("wml-id", context.getAppId());

            if (context.getAppInfo() != null && context.getAppInfo().appInfo != null) {
                args.put("wml-version", context.getAppInfo().appInfo.version);
                args.put("wml-template-id", context.getAppInfo().appInfo.templateAppId);
            }

            args.put("InSubProcess", String.valueOf(EnvUtils.isSubProcess()));
            if (EnvUtils.isSubProcess()) {
                args.put("PhoneClass", EnvUtils.getPhoneClass());
            }
            // The url is added last so the alarm records which target the downgrade went to.
            args.put("url", url);
            trackAlarm("Windmill", "downgrade", "wml_success", "", args.toJSONString());
        }

        public static void reportLaunch(IWMLContext context, String type, String message) {
            // Same gate as reportLaunchSuccess: a failure reported after the render timing has
            // removed the token's entry is dropped.
            if (!startTimes.containsKey(context.toString())) {
                return;
            }
            JSONObject args = new JSONObject();
            args.put("wml-id", context.getAppId());

            if (context.getAppInfo() != null && context.getAppInfo().appInfo != null) {
                args.put("wml-version", context.getAppInfo().appInfo.version);
                args.put("wml-template-id", context.getAppInfo().appInfo.templateAppId);
            }

            args.put("InSubProcess", String.valueOf(EnvUtils.isSubProcess()));
            if (EnvUtils.isSubProcess()) {
                args.put("PhoneClass", EnvUtils.getPhoneClass());
            }

            // The caller's type becomes the alarm code and message the alarm message.
            trackAlarm("Windmill", "launcher", type, message, args.toJSONString());
        }

        public static void reportLaunchRaw(String appId, String templateId, String version, String type, String message) {
            // For callers without a context: the ids are taken as given and there is no startTimes
            // gate, so this reports even when no markStart happened.
            JSONObject args = new JSONObject();
            args.put("wml-id", appId);
            args.put("wml-version", version);
            args.put("wml-template-id", templateId);

            args.put("InSubProcess", String.valueOf(EnvUtils.isSubProcess()));
            if (EnvUtils.isSubProcess()) {
                args.put("PhoneClass", EnvUtils.getPhoneClass());
            }
            trackAlarm("Windmill", "launcher", type, message, args.toJSONString());
        }

        public static void reportLaunchBridge(String appId, String templateId, String version, PerfLog log, String type, String message) {
            // Unlike the other launch reports this adds no InSubProcess or PhoneClass; a non-null
            // PerfLog is serialized whole with JSON.toJSONString and nested as a string under
            // perfLog.
            JSONObject args = new JSONObject();
            args.put("wml-id", appId);
            args.put("wml-version", version);
            args.put("wml-template-id", templateId);
            if (log != null) {
                args.put("perfLog", JSON.toJSONString(log));
            }
            trackAlarm("Windmill", "launcher", type, message, args.toJSONString());
        }

        public static void reportZCacheSuccess(String id, String templateId, String version) {
            // Same fields as reportZCache, with the fixed success code wml_success and an empty
            // message.
            JSONObject args = new JSONObject();
            args.put("wml-id", id);
            args.put("wml-version", version);
            args.put("wml-template-id", templateId);
            args.put("InSubProcess", String.valueOf(EnvUtils.isSubProcess()));
            if (EnvUtils.isSubProcess()) {
                args.put("PhoneClass", EnvUtils.getPhoneClass());
            }
            trackAlarm("Windmill", "zcache", "wml_success", "", args.toJSONString());
        }


        public static void reportZCache(String id, String templateId, String version, String type, String message) {
            // Ids are taken as given; the caller's type and message become the alarm code and
            // message in the zcache module.
            JSONObject args = new JSONObject();
            args.put("wml-id", id);
            args.put("wml-version", version);
            args.put("wml-template-id", templateId);
            args.put("InSubProcess", String.valueOf(EnvUtils.isSubProcess()));
            if (EnvUtils.isSubProcess()) {
                args.put("PhoneClass", EnvUtils.getPhoneClass());
            }
            trackAlarm("Windmill", "zcache", type, message, args.toJSONString());
        }


        public static void reportDowngrade(IWMLContext context, String url, String type, String message) {
            // A null context sends nothing, unlike reportDowngradeSuccess, which has no such
            // check.
            if (context == null) {
                return;
            }

            JSONObject args = new JSONObject();
            args.put("wml-id", context.getAppId());

            if (context.getAppInfo() != null && context.getAppInfo().appInfo != null) {
                args.put("wml-version", context.getAppInfo().appInfo.version);
                args.put("wml-template-id", context.getAppInfo().appInfo.templateAppId);
            }

            args.put("InSubProcess", String.valueOf(EnvUtils.isSubProcess()));
            if (EnvUtils.isSubProcess()) {
                args.put("PhoneClass", EnvUtils.getPhoneClass());
            }
            args.put("url", url);
            trackAlarm("Windmill", "downgrade", type, message, args.toJSONString());
        }

        public static void reportWhiteScreen(IWMLContext context, String monitorPoint, String errorMessage,
                                PageRoute pageRoute) {
            // All three are required; a null or empty monitorPoint returns early because it
            // becomes the alarm module.
            if (context == null || pageRoute == null || TextUtils.isEmpty(monitorPoint)) {
                return;
            }
            JSONObject args = new JSONObject();
            args.put("wml-id", context.getAppId());
            // bundleURL is rebuilt from the route's enter URL through the context, with false as
            // the second argument.
            args.put("bundleURL", context.buildBundleUrl(pageRoute.getEnterUrl(), false));
            args.put("pageName", pageRoute.getPageName());

            args.put("InSubProcess", String.valueOf(EnvUtils.isSubProcess()));
            if (EnvUtils.isSubProcess()) {
                args.put("PhoneClass", EnvUtils.getPhoneClass());
            }

            if (context.getAppInfo() != null && context.getAppInfo().appInfo != null) {
                // ZCacheId is added only when app info is loaded; this report carries no version
                // or template id.
                args.put("ZCacheId", context.getAppInfo().appInfo.zCacheKey);
            }

            // The remote log is wrapped so that an exception from the log service or while
            // building the message is printed and the alarm below is still sent.
            try {
                // Remote log
                IWMLLogService logService = WMLServiceManager.getService(IWMLLogService.class);
                String appId = context.getAppId();
                if (logService != null) {
                    logService.loge("WMLUTUtils.commitWhiteScreen", "[AppId:" + appId + ", MonitorPoint:" + monitorPoint + ", ErrorMessage: " + errorMessage + ", arg:" + args.toJSONString() + "]WhiteScreen detected");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The module is the caller's monitorPoint and the code is fixed at "0"; errorMessage
            // is carried as the alarm message.
            trackAlarm("Windmill", monitorPoint, "0", errorMessage, args.toJSONString());
        }

        public static void reportAppCodeError(String source, String name, String msg) {
            // No app id is sent here; source goes under url and name becomes the alarm code.
            JSONObject args = new JSONObject();
            args.put("url", source);
            args.put("InSubProcess", String.valueOf(EnvUtils.isSubProcess()));
            if (EnvUtils.isSubProcess()) {
                args.put("PhoneClass", EnvUtils.getPhoneClass());
            }
            trackAlarm("Windmill", "app_code_error", name, msg, args.toJSONString());
        }

        public static void reportLaunchLoadingTimeout(String appId, String type, String source, String name, String msg) {
            // Keys here are appid, appType and storage, not the wml-id style used by the other
            // alarms.
            JSONObject args = new JSONObject();
            args.put("appid", appId);
            args.put("appType", type);
            args.put("storage", source);
            args.put("InSubProcess", String.valueOf(EnvUtils.isSubProcess()));
            if (EnvUtils.isSubProcess()) {
                args.put("PhoneClass", EnvUtils.getPhoneClass());
            }
            trackAlarm("Windmill", "launcher_loading_timeout_error", name, msg, args.toJSONString());
        }

        /**
         * Bridge invoke not found
         */
        public static void reportBridgeNotFound(@NonNull IWMLContext iwmlContext,
                                                @NonNull String name,
                                                @NonNull String nativeName,
                                                @Nullable String status,
                                                @Nullable String url) {
            // The payload nests app fields under info with camelCase keys, next to the bridge
            // name, native name, status and url.
            JSONObject jsonData = new JSONObject();
            JSONObject context = new JSONObject();
            // Prepare Data
            if (iwmlContext != null) {
                // When iwmlContext is null, info is sent as an empty object.
                context.put("wmlId", iwmlContext.getAppId());
                context.put("wmlTemplateId", iwmlContext.getAppInfo().appInfo.templateAppId);
                context.put("wmlVersion", iwmlContext.getAppInfo().appInfo.version);
            }
            jsonData.put("info", context);
            jsonData.put("name", name);
            jsonData.put("nativeName", nativeName);
            jsonData.put("status", status);
            jsonData.put("url", url);
            // Code and message are empty; everything goes in the args string.
            trackAlarm("Windmill", "BridgeLazyRegisterNotFound", "", "", jsonData.toJSONString());
        }

        private static void trackAlarm(String group, String module, String code, String message, final String args) {
            // Looks the service up on each call; with none registered the alarm is dropped. args
            // arrives already serialized as a JSON string.
            IWMLUserTrackService trackService = WMLEnvironment.getInstance().getService(IWMLUserTrackService.class);
            if (trackService != null) {
                trackService.trackAlarm(group, module, code, message, args);
            }
        }

    }

    /**
     * Stat reports pass two JSON objects to trackStat: args for dimensions and stat for measured
     * values; launch and page performance are also sent to APM.
     */
    public static class PerfTracker {
        /**
         * 记录起始时间【引擎启动】
         *
         * @param token
         */
        public static void markStart(Object token) {
            // Bound on the shared map: once it holds more than ten entries (eleven or more), the
            // next markStart clears all of them before adding its own, leaving one; tokens pending
            // at that moment lose their start, so their render time and launch alarms are skipped.
            if (startTimes.size() > 10) {
                startTimes.clear();
            }
            // The key is token.toString(), so two tokens with equal strings share one slot and the
            // later call overwrites the start; elapsedRealtime keeps counting through wall-clock
            // changes.
            startTimes.put(token.toString(), SystemClock.elapsedRealtime());
        }

        /**
         * 原子组件 render【引擎启动】
         *
         * @param token
         * @param context
         */
        public static void reportRenderTime(Object token, IWMLContext context) {
            // remove reads and deletes in one step, so a render time is reported at most once per
            // markStart. Example: start at 1000 and now 1350 give time 350 ms; a second call finds
            // null and reports nothing.
            Long start = startTimes.remove(token.toString());
            if (start != null) {
                JSONObject args = new JSONObject();
                JSONObject stat = new JSONObject();
                // context is read without a null check, but only once a start was found.
                args.put("wml-id", context.getAppId());
                if (context.getAppInfo() != null && context.getAppInfo().appInfo != null) {
                    args.put("wml-version", context.getAppInfo().appInfo.version);
                    args.put("wml-template-id", context.getAppInfo().appInfo.templateAppId);
                }
                args.put("InSubProcess", String.valueOf(EnvUtils.isSubProcess()));
                // Unlike the alarms, PhoneClass is added here whether or not the process is a
                // sub-process.
                args.put("PhoneClass", EnvUtils.getPhoneClass());
                stat.put("time", SystemClock.elapsedRealtime() - start);
                trackStat("Windmill", "render", args, stat);
            }
        }

        /**
         * 原子组件 app launch 【引擎启动】
         *
         * @param token
         * @param context
         * @param log
         */
        public static void reportAppLaunch(Object token, IWMLContext context, PerfLog log, String source, String status, String errorMsg) {
            // Without performance data neither the stat nor the APM report is sent.
            if (log == null || log.getPerformanceData() == null) {
                return;
            }
            JSONObject args = new JSONObject();
            JSONObject stat = new JSONObject();
            // Keys here are camelCase (wmlId, wmlVersion, wmlTemplateId) rather than the
            // hyphenated ones used by reportRenderTime.
            args.put("wmlId", context.getAppId());
            if (context.getAppInfo() != null && context.getAppInfo().appInfo != null) {
                args.put("wmlVersion", context.getAppInfo().appInfo.version);
                args.put("wmlTemplateId", context.getAppInfo().appInfo.templateAppId);
            }
            args.put("storage", source);
            args.put("status", status);
            // errorMsg is added only when non-empty.
            if (!TextUtils.isEmpty(errorMsg)) {
                args.put("errorMsg", errorMsg);
            }
            args.put("InSubProcess", String.valueOf(EnvUtils.isSubProcess()));
            args.put("PhoneClass", EnvUtils.getPhoneClass());

            // for more details
            stat.putAll(log.getPerformanceData());

            // Logs both objects at debug level before sending, so the exact payload shows up in
            // logcat.
            Log.d("Windmill", "AppLaunch:" + args.toJSONString() + ",performance:" + stat.toJSONString());
            // The stat goes first; the same launch then goes to APM through reportApmLaunch, which
            // returns early on its own when no APM service exists.
            trackStat("Windmill", "AppLaunch", args, stat);

            // report apm
            reportApmLaunch(context, log, source, status, errorMsg);
        }

        /**
         * 原子组件 app page 【引擎启动】
         *
         * @param context
         * @param timing
         * @param launchOptions
         */
        public static void reportAppPage(IWMLContext context, TimingLogger timing, LaunchOptions launchOptions) {
            // Both the logger and its split list are required; without splits nothing is reported.
            if (timing == null || timing.getSplits() == null) {
                return;
            }
            JSONObject args = new JSONObject();
            JSONObject stat = new JSONObject();
            if (timing.getProperties() != null) {
                // Key order matters: timing properties first, then launchParams overwrite equal
                // keys, then InSubProcess and PhoneClass overwrite both.
                args.putAll(timing.getProperties());
            }
            if (launchOptions != null && !launchOptions.launchParams.isEmpty()) {
                args.putAll(launchOptions.launchParams);
            }
            // Each split becomes one stat entry keyed by its name, and a repeated name keeps the
            // last value. Example: splits ("a",12) and ("b",30) give stat {"a":12,"b":30}.
            for (Pair<String, Long> pair : timing.getSplits()) {
                stat.put(pair.first, pair.second);
            }

            args.put("InSubProcess", String.valueOf(EnvUtils.isSubProcess()));
            args.put("PhoneClass", EnvUtils.getPhoneClass());
            // pageTotal is set before launchOptions.launchOptions is merged, so that map can
            // overwrite pageTotal or any split with the same key.
            stat.put("pageTotal", timing.getTotalTime());

            // for more details
            if (launchOptions != null && !launchOptions.launchOptions.isEmpty()) {
                stat.putAll(launchOptions.launchOptions);
            }

            Log.d("Windmill", "AppPage:" + args.toJSONString() + ",performance:" + stat.toJSONString());
            trackStat("Windmill", "AppPage", args, stat);
        }


        /**
         * 原子组件 app launch V2
         *
         * @param context
         * @param timing
         * @param launchOptions
         */
        public static void reportAppLaunchV2(IWMLContext context, TimingLogger timing, LaunchOptions launchOptions) {
            // Builds the same shape as reportAppPage, differing only in the total key and the stat
            // name.
            if (timing == null || timing.getSplits() == null) {
                return;
            }
            JSONObject args = new JSONObject();
            JSONObject stat = new JSONObject();
            if (timing.getProperties() != null) {
                args.putAll(timing.getProperties());
            }
            if (launchOptions != null && !launchOptions.launchParams.isEmpty()) {
                args.putAll(launchOptions.launchParams);
            }

            args.put("InSubProcess", String.valueOf(EnvUtils.isSubProcess()));
            args.put("PhoneClass", EnvUtils.getPhoneClass());
            for (Pair<String, Long> pair : timing.getSplits()) {
                stat.put(pair.first, pair.second);
            }
            // Set before the launchOptions merge below, which may overwrite launchTotal just as it
            // can pageTotal in reportAppPage.
            stat.put("launchTotal", timing.getTotalTime());

            // for more details
            if (launchOptions != null && !launchOptions.launchOptions.isEmpty()) {
                stat.putAll(launchOptions.launchOptions);
            }

            Log.d("Windmill", "AppLaunchV2:" + args.toJSONString() + ",performance:" + stat.toJSONString());
            trackStat("Windmill", "AppLaunchV2", args, stat);
        }

        /**
         * 启动耗时
         *
         * @param context
         * @param duration
         */
        public static void reportAppDuration(IWMLContext context, long duration) {
            JSONObject args = new JSONObject();
            JSONObject stat = new JSONObject();
            // context has no null check; duration is taken as given and startTimes is not used.
            args.put("wml-id", context.getAppId());
            if (context.getAppInfo() != null && context.getAppInfo().appInfo != null) {
                args.put("wml-version", context.getAppInfo().appInfo.version);
                args.put("wml-template-id", context.getAppInfo().appInfo.templateAppId);
                // InSubProcess is added only inside the app-info branch and PhoneClass not at all,
                // so without app info args hold just wml-id.
                args.put("InSubProcess", String.valueOf(EnvUtils.isSubProcess()));
            }
            stat.put("time", duration);
            trackStat("Windmill", "app_duration", args, stat);
        }


        /**
         * 原子组件 app Page 性能上报
         *
         * @param context
         * @param pageParams
         * @param status
         * @param pageId
         * @param errorMsg
         * @param renderer
         */
        public static void reportPagePerformance(@NonNull IWMLContext context,
                                                 @NonNull PageParams pageParams,
                                                 @NonNull String status,
                                                 @NonNull String pageId,
                                                 @Nullable String errorMsg,
                                                 @NonNull String renderer) {
            // Performance data comes from the page's PerfLog; without it nothing is reported, APM
            // included.
            PerfLog log = pageParams.mPerfLog;
            if (log == null || log.getPerformanceData() == null) {
                return;
            }
            JSONObject args = new JSONObject();
            JSONObject stat = new JSONObject();
            args.put("wmlId", context.getAppId());
            if (context.getAppInfo() != null && context.getAppInfo().appInfo != null) {
                args.put("wmlVersion", context.getAppInfo().appInfo.version);
                args.put("wmlTemplateId", context.getAppInfo().appInfo.templateAppId);
            }
            // The stat path sends the renderer under render, while the APM path below uses the key
            // renderer.
            args.put("url", pageParams.bundleUrl);
            args.put("render", renderer);
            args.put("status", status);
            args.put("InSubProcess", String.valueOf(EnvUtils.isSubProcess()));
            args.put("PhoneClass", EnvUtils.getPhoneClass());
            if (!TextUtils.isEmpty(errorMsg)) {
                args.put("errorMsg", errorMsg);
            }
            // for more details
            stat.putAll(log.getPerformanceData());

            Log.d("Windmill", "PagePerformance:" + args.toJSONString() + ",performance:" + stat.toJSONString());
            // The stat goes first, then reportApmPage sends the same page to APM.
            trackStat("Windmill", "PagePerformance", args, stat);

            // report performance of APM.
            reportApmPage(context, pageParams, status, pageId, errorMsg, renderer);
        }

        /**
         * bridge invoke performance
         *
         * @param iwmlContext
         * @param name
         * @param nativeName
         * @param status
         * @param url
         */
        public static void reportBridgeInvoke(@NonNull IWMLContext iwmlContext,
                                              @NonNull String name,
                                              @NonNull String nativeName,
                                              @Nullable String status,
                                              @Nullable String url) {
            JSONObject jsonData = new JSONObject();
            JSONObject context = new JSONObject();

            // Prepare Data
            context.put("wmlId", iwmlContext.getAppId());
            context.put("wmlTemplateId", iwmlContext.getAppInfo().appInfo.templateAppId);
            context.put("wmlVersion", iwmlContext.getAppInfo().appInfo.version);
            jsonData.put("info", context);
            jsonData.put("name", name);
            jsonData.put("nativeName", nativeName);
            jsonData.put("status", status);
            jsonData.put("url", url);

            // stat is an empty object, so this record carries dimensions only.
            trackStat("Windmill", "BridgeInvoke", jsonData, new JSONObject());
        }


        private static void trackStat(String group, final String name, JSONObject args, JSONObject stat) {
            // Looks the service up on each call; with none registered the stat is dropped.
            IWMLUserTrackService trackService = WMLEnvironment.getInstance().getService(IWMLUserTrackService.class);
            if (trackService != null) {
                trackService.trackStat(group, name, args, stat);
            }
        }


        /**
         * 通过 IWMLApmGenerateService 上报 apm 数据。
         *
         * @param context
         * @param log
         * @param source
         * @param status
         * @param errorMsg
         */
        private static void reportApmLaunch(IWMLContext context, PerfLog log, String source, String status, String errorMsg) {
            // 获取apm 上报服务,如果为空不可继续向下执行。
            IWMLApmGenerateService generateService = WMLServiceManager.getService(IWMLApmGenerateService.class);
            // Without an APM service nothing is created or sent.
            if (generateService == null) {
                return;
            }
            // 创建对应上报类型的adapter
            IWMLApmGenerateService.IWindmillApmAdapter windmillApmCreator = generateService.createWindmillApmAdapterByType("windmillLaunch");
            // The adapter may be null for an unsupported type; the instanceof test is false for
            // null, so a null context also stops here.
            if (windmillApmCreator == null
                    || log == null
                    || log.getPerformanceData() == null
                    || !(context instanceof IWMLContext)) {
                return;
            }
            // 启动绑定 appId
            if (context.getRuntimeInstance() != null && !TextUtils.isEmpty(context.getRuntimeInstance().getInstanceId())) {
                // The runtime instance id, when present and non-empty, keys the APM session;
                // otherwise the app id does. reportApmPage picks its key the same way.
                windmillApmCreator.onStart(context.getRuntimeInstance().getInstanceId());
            } else {
                windmillApmCreator.onStart(context.getAppId());
            }

            // Ids come from the PerfLog rather than the context, so they are the values the log
            // recorded.
            windmillApmCreator.addProperty("wmlId", log.getAppId());
            windmillApmCreator.addProperty("wmlTemplateId", log.getTemplateId());
            windmillApmCreator.addProperty("wmlVersion", log.getVersion());
            windmillApmCreator.addProperty("storage", source);
            windmillApmCreator.addProperty("status", status);
            // errorMsg is added even when null or empty, unlike the stat path, which skips an
            // empty one.
            windmillApmCreator.addProperty("errorMsg", errorMsg);

            windmillApmCreator.addProperty("InSubProcess", String.valueOf(EnvUtils.isSubProcess()));
            windmillApmCreator.addProperty("PhoneClass", EnvUtils.getPhoneClass());

            // Stages are recorded in launch order from launchStart to appActivated, each value
            // read from the log under the same name.
            windmillApmCreator.onStage("launchStart", log.getValue("launchStart"));
            windmillApmCreator.onStage("runtimeReady", log.getValue("runtimeReady"));
            windmillApmCreator.onStage("workerLoaded", log.getValue("workerLoaded"));
            windmillApmCreator.onStage("workerComplete", log.getValue("workerComplete"));
            windmillApmCreator.onStage("workerReady", log.getValue("workerReady"));
            windmillApmCreator.onStage("storageLoading", log.getValue("storageLoading"));
            windmillApmCreator.onStage("storageLoaded", log.getValue("storageLoaded"));
            windmillApmCreator.onStage("appLoaded", log.getValue("appLoaded"));
            windmillApmCreator.onStage("appJSLoaded", log.getValue("appJSLoaded"));
            windmillApmCreator.onStage("appActivating", log.getValue("appActivating"));
            windmillApmCreator.onStage("appActivated", log.getValue("appActivated"));

            // onEnd comes last, after every property and stage has been set.
            windmillApmCreator.onEnd();
        }


        /**
         * 通过 IWMLApmGenerateService 上报 page 上报数据。
         *
         * @param context
         * @param pageParams
         */
        private static void reportApmPage(@NonNull IWMLContext context,
                                          @NonNull PageParams pageParams,
                                          @NonNull String status,
                                          @NonNull String pageId,
                                          @Nullable String errorMsg,
                                          @NonNull String renderer
        ) {
            // 获取apm 上报服务,如果为空不可继续向下执行。
            IWMLApmGenerateService generateService = WMLServiceManager.getService(IWMLApmGenerateService.class);
            // Without an APM service nothing is created or sent.
            if (generateService == null) {
                return;
            }
            // 创建对应上报类型的adapter
            IWMLApmGenerateService.IWindmillApmAdapter windmillApmCreator = generateService.createWindmillApmAdapterByType("windmillPage");
            PerfLog perfLog = pageParams.mPerfLog;
            // Same guards as reportApmLaunch; the instanceof test also turns away a null context.
            if (windmillApmCreator == null || perfLog == null || perfLog.getPerformanceData() == null || !(context instanceof IWMLContext)) {
                return;
            }
            // 启动绑定 appId
            if (context.getRuntimeInstance() != null && !TextUtils.isEmpty(context.getRuntimeInstance().getInstanceId())) {
                // Same session-key rule as the launch report: instance id when non-empty, else app
                // id.
                windmillApmCreator.onStart(context.getRuntimeInstance().getInstanceId());
            } else {
                windmillApmCreator.onStart(context.getAppId());
            }
            /** 主要参数 **/
            windmillApmCreator.addProperty("wmlId", perfLog.getAppId());
            windmillApmCreator.addProperty("wmlTemplateId", perfLog.getTemplateId());
            windmillApmCreator.addProperty("wmlVersion", perfLog.getVersion());
            // The url comes from pageParams.bundleUrl, as in the stat path.
            windmillApmCreator.addProperty("url", pageParams.bundleUrl);

            windmillApmCreator.addProperty("renderer", renderer);
            windmillApmCreator.addProperty("status", status);
            windmillApmCreator.addProperty("errorMsg", errorMsg);
            // wmlLaunchId is the runtime instance id whenever a runtime instance exists, even when
            // that id is empty.
            if (context != null && context.getRuntimeInstance() != null) {
                windmillApmCreator.addProperty("wmlLaunchId", context.getRuntimeInstance().getInstanceId());
            }
            // pageId is passed through as given by the caller.
            windmillApmCreator.addProperty("wmlPageId", pageId);

            windmillApmCreator.addProperty("InSubProcess", String.valueOf(EnvUtils.isSubProcess()));
            windmillApmCreator.addProperty("PhoneClass", EnvUtils.getPhoneClass());
            /** 给开发者信息 **/
            windmillApmCreator.addStatistic("messageCost", perfLog.getMessageCost());
            // Statistics are read from the log by name; messageCost above has its own getter.
            windmillApmCreator.addStatistic("upStream", perfLog.getValue("upStream"));
            windmillApmCreator.addStatistic("downStream", perfLog.getValue("downStream"));
            windmillApmCreator.addStatistic("maxDOMDeep", perfLog.getValue("maxDOMDeep"));
            windmillApmCreator.addStatistic("oversizeImg", perfLog.getValue("oversizeImg"));

            /** 经过阶段 **/
            windmillApmCreator.onStage("pageStart", perfLog.getValue("pageStart"));
            // Page stages are read from the log by name and added in the order listed, from
            // pageStart to interactable.
            windmillApmCreator.onStage("pageFileLoaded", perfLog.getValue("pageFileLoaded"));
            windmillApmCreator.onStage("createPageStart", perfLog.getValue("createPageStart"));
            windmillApmCreator.onStage("createPageEnd", perfLog.getValue("createPageEnd"));
            windmillApmCreator.onStage("pageShown", perfLog.getValue("pageShown"));
            windmillApmCreator.onStage("createViewStart", perfLog.getValue("createViewStart"));
            windmillApmCreator.onStage("createViewEnd", perfLog.getValue("createViewEnd"));
            windmillApmCreator.onStage("domLoading", perfLog.getValue("domLoading"));
            windmillApmCreator.onStage("domLoaded", perfLog.getValue("domLoaded"));
            windmillApmCreator.onStage("pageLoaded", perfLog.getValue("pageLoaded"));
            windmillApmCreator.onStage("allFinished", perfLog.getValue("allFinished"));
            windmillApmCreator.onStage("pageClosed", perfLog.getValue("pageClosed"));
            windmillApmCreator.onStage("pageFileLoaded", perfLog.getValue("pageFileLoaded"));
            windmillApmCreator.onStage("interactable", perfLog.getValue("interactable"));
            // 执行上报
            windmillApmCreator.onEnd();
        }


    }

}
