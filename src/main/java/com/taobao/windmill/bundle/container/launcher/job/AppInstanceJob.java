/*
 * Creates or reuses the script runtime instance for a mini-app launch, chosen by the appType that
 * an earlier step stored in launcherContext.appConfig. execute first loads the common worker
 * script and waits in checkInitState until the needed JS bridge and framework are ready. It then
 * creates a web, Weex or GCanvas instance, fills in its launch parameters and hands it the worker
 * scripts. The finished instance is stored back in launcherContext.appInstance, and listeners are
 * told through JOB_STATUS_FINISH. Timeouts and exceptions during the wait are reported through
 * onJobError and end execute with false.
 */
package com.taobao.windmill.bundle.container.launcher.job;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.weex.TBWXSDKEngine;
import com.taobao.weex.WXEnvironment;
import com.taobao.windmill.EnvUtils;
import com.taobao.windmill.analyzer.Analyzer.AnalyzerLogger;
import com.taobao.windmill.analyzer.LogLevel2;
import com.taobao.windmill.bridge.BridgeManager;
import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.common.ErrorUtils.ErrorCode;
import com.taobao.windmill.bundle.container.core.AppIdentity;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.launcher.AbstractLauncherJob;
import com.taobao.windmill.bundle.container.launcher.AppLauncher;
import com.taobao.windmill.bundle.container.launcher.LauncherContext;
import com.taobao.windmill.bundle.container.launcher.LauncherError;
import com.taobao.windmill.bundle.container.launcher.LauncherJobListener;
import com.taobao.windmill.bundle.container.launcher.LauncherMode;
import com.taobao.windmill.bundle.container.utils.ResourceUtils;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils.AlarmTracker;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils.PerfTracker;
import com.taobao.windmill.rt.app.AbstractAppInstance;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.AppInstanceManager;
import com.taobao.windmill.rt.runtime.PageParams;
import com.taobao.windmill.rt.runtime.RuntimeType;
import com.taobao.windmill.rt.util.PerformanceAnalysis;
import com.taobao.windmill.service.IWMLEnvService;

/**
 * 获取或创建appInstance
 */
public class AppInstanceJob extends AbstractLauncherJob {
    /**
     * Status string passed to each listener's update after the instance is stored.
     */
    public static final String JOB_STATUS_FINISH = "AppInstanceCreateFinish";
    private static final String TAG = "AppInstanceJob";

    public AppInstanceJob(String logId, AppLauncher launcher) {
        super(logId, launcher);
    }

    /**
     * Requires launcherContext.appConfig to be set, since appType is read from it first. Returns
     * false only when the readiness check fails for a non-empty type other than webview, and true
     * in every other case after the instance is stored.
     */
    @Override
    @LauncherMode(
            desc = "create appInstance by type",
            tag = "AppInstanceInit",
            thread = ThreadMode.Launcher,
            track = "runtimeComplete"
    )
    public boolean execute(Context context, final IWMLContext wmlContext, LauncherContext launcherContext) {
        //获取AppType
        String appType = launcherContext.appConfig.appType;
        AppIdentity appContainer = launcherContext.appContainer;
        final PerfLog bridge = launcherContext.bridge;
        AppLaunchResult appInfoData = launcherContext.pageContainer;
        AppInstance appInstance = launcherContext.appInstance;

        //判断appInstance
        String commonWorker = null;
        String dslWorker = null;
        String apiWorker = null;
        String dslWorkerName = "";
        String commonWorkerName = "windmill.worker.js";
        String apiWorkerName = "windmill.module.api.js";
        // The common worker is loaded for every type here, and the gcanvas branch discards it
        // later.
        commonWorker = ResourceUtils.loadWorkerScript(context, commonWorkerName, appContainer.orgUrl);

        //检查jsc是否初始化
        if (!checkInitState(appType, appContainer.appCode)
                && !TextUtils.isEmpty(appType) && !"webview".equalsIgnoreCase(appType)) {
            // The launch stops only when the check fails and appType is non-empty and not webview.
            // An empty appType makes checkInitState return false without waiting, yet it passes
            // this gate and falls to the default Weex branch. A webview whose bridge is not ready
            // also continues.
            return false;
        }

        // Logged unless the wait failed. A timeout has already been reported through
        // onJobError.
        AnalyzerLogger.logEvent(getLogId(), "launch", "WORKDER_INFO", LogLevel2.SUCCESS, "JSC初始化成功");

        //初始化appInstance
        if ("webview".equalsIgnoreCase(appType)) {
            // Only the webview branch keeps an instance already held in the launcher context. The
            // other branches always create a new one.
            if (appInstance == null) {
                // The PerformanceAnalysis callbacks forward page timings, bridge call durations
                // and missing lazily registered bridge methods to the trackers, and page timings
                // are tagged with the runtime type.
                appInstance = AppInstanceManager.getInstance().createAppInstance(context, RuntimeType.WEB, bridge, new PerformanceAnalysis() {
                    @Override
                    public void commitPagePerformance(@NonNull PageParams fragment, @NonNull String phase, @NonNull String eventName, @Nullable String extra) {
                        PerfTracker.reportPagePerformance(wmlContext, fragment, phase, eventName, extra, RuntimeType.WEB.toString());
                    }

                    @Override
                    public void commitBridgeInvoke(@NonNull String module, @NonNull String method, @NonNull String invoke, @NonNull String duration) {
                        PerfTracker.reportBridgeInvoke(wmlContext, module, method, invoke, duration);
                    }

                    @Override
                    public void commitBridgeLazyRegisterNotFound(@NonNull String module, @NonNull String method, @Nullable String extra, @Nullable String msg) {
                        AlarmTracker.reportBridgeNotFound(wmlContext, module, method, extra, msg);

                    }
                });
            }
            dslWorker = ResourceUtils.loadWorkerScript(context, "windmill.worker.webview.js", appContainer.orgUrl);
            dslWorkerName = "windmill.worker.webview.js";
            // The module API script is loaded only for webview, matching the later initModuleApi
            // call.
            apiWorker = ResourceUtils.loadWorkerScript(context, apiWorkerName, appContainer.orgUrl);
        } else if ("vue".equalsIgnoreCase(appType)) {
            appInstance = AppInstanceManager.getInstance().createAppInstance(context, RuntimeType.WEEX, bridge, new PerformanceAnalysis() {
                @Override
                public void commitPagePerformance(@NonNull PageParams fragment, @NonNull String phase, @NonNull String eventName, @Nullable String extra) {
                    PerfTracker.reportPagePerformance(wmlContext, fragment, phase, eventName, extra, RuntimeType.WEEX.toString());
                }

                @Override
                public void commitBridgeInvoke(@NonNull String module, @NonNull String method, @NonNull String invoke, @NonNull String duration) {
                    PerfTracker.reportBridgeInvoke(wmlContext, module, method, invoke, duration);
                }

                @Override
                public void commitBridgeLazyRegisterNotFound(@NonNull String module, @NonNull String method, @Nullable String extra, @Nullable String msg) {
                    AlarmTracker.reportBridgeNotFound(wmlContext, module, method, extra, msg);
                }
            });
            dslWorkerName = "windmill.worker.vue.js";
            dslWorker = ResourceUtils.loadWorkerScript(context, dslWorkerName, appContainer.orgUrl);
        } else if ("gcanvas".equalsIgnoreCase(appType)) {
            // GCanvas gets no PerformanceAnalysis callbacks and no DSL worker: dslWorker stays
            // null and dslWorkerName stays empty.
            appInstance = AppInstanceManager.getInstance().createAppInstance(context, RuntimeType.GCANVAS, bridge);
            // gcanvas 不使用通用 worker
            commonWorker = null;
        } else {
            // Any other type, including an empty one, runs on Weex with the rax DSL worker.
            appInstance = AppInstanceManager.getInstance().createAppInstance(context, RuntimeType.WEEX, bridge, new PerformanceAnalysis() {
                @Override
                public void commitPagePerformance(@NonNull PageParams fragment, @NonNull String phase, @NonNull String eventName, @Nullable String extra) {
                    PerfTracker.reportPagePerformance(wmlContext, fragment, phase, eventName, extra, RuntimeType.WEEX.toString());
                }

                @Override
                public void commitBridgeInvoke(@NonNull String module, @NonNull String method, @NonNull String invoke, @NonNull String duration) {
                    PerfTracker.reportBridgeInvoke(wmlContext, module, method, invoke, duration);
                }

                @Override
                public void commitBridgeLazyRegisterNotFound(@NonNull String module, @NonNull String method, @Nullable String extra, @Nullable String msg) {
                    AlarmTracker.reportBridgeNotFound(wmlContext, module, method, extra, msg);
                }
            });
            dslWorkerName = "windmill.worker.rax.js";
            dslWorker = ResourceUtils.loadWorkerScript(context, dslWorkerName, appContainer.orgUrl);
        }

        // The launch parameters below are set only when app info is present, and the casts require
        // the created instance to be an AbstractAppInstance.
        AnalyzerLogger.logEvent(getLogId(), "launch", "WORKDER_INFO", LogLevel2.SUCCESS, "runtime初始化成功");
        // 设置启动参数
        if (appInfoData.appInfo != null) {
            ((AbstractAppInstance) appInstance).launchParams.put("appId", appInfoData.appInfo.appId);
            ((AbstractAppInstance) appInstance).launchParams.put("appKey", appInfoData.appInfo.appKey);
            ((AbstractAppInstance) appInstance).launchParams.put("appName", appInfoData.appInfo.appName);
            ((AbstractAppInstance) appInstance).launchParams.put("templateAppId", appInfoData.appInfo.templateAppId);
            ((AbstractAppInstance) appInstance).launchParams.put("licenseEnable", appInfoData.appInfo.licenseEnable);
            ((AbstractAppInstance) appInstance).launchParams.put("appStatus", appContainer.getStatus().toString());
            ((AbstractAppInstance) appInstance).launchParams.put("licenses", appInfoData.licenses);
            ((AbstractAppInstance) appInstance).launchParams.put("traceId", wmlContext.getTraceId());
            // hostEnv is added only when an environment service is registered.
            IWMLEnvService envService = WMLEnvironment.getInstance().getService(IWMLEnvService.class);
            if (envService != null) {
                ((AbstractAppInstance) appInstance).launchParams.put("hostEnv", envService.getEnv().toString());
            }
        }
        // Scripts are handed over in this order: common worker, module registration, module API
        // for webview, DSL worker, then extra module mapping. For gcanvas, both the common and the
        // DSL script are passed as null.
        appInstance.initCommonWorker(commonWorker, commonWorkerName);
        appInstance.registerAvailableModules();
        // This check is case-insensitive, like the branch above.
        if ("webview".equalsIgnoreCase(appType)) {
            appInstance.initModuleApi(apiWorker, apiWorkerName);
        }
        appInstance.initDSLWorker(dslWorker, dslWorkerName);
        // 注册自定义组件
        appInstance.registerExtraModulesMapping();

        //存储appInstance
        launcherContext.appInstance = appInstance;

        //回调
        checkLoadingUpdate(launcherContext);
        return true;
    }

    /**
     * 刷新异步任务状态
     *
     * @param launcherContext
     */
    private void checkLoadingUpdate(LauncherContext launcherContext) {
        // Notifies each registered listener, and is skipped when getListener returns null.
        if (getListener() != null) {
            for (LauncherJobListener listener : getListener()) {
                listener.update(JOB_STATUS_FINISH, launcherContext);
            }
        }
    }

    /**
     * Returns whether the runtime needed by appType is ready. An empty appType gives false at
     * once, webview reads the bridge state once without waiting, and gcanvas always gives true.
     * Every other type polls until both the bridge and the Weex JS framework are initialised.
     */
    private boolean checkInitState(String appType, String appId) {
        Log.e(TAG, "check state is : " + appType);
        if (TextUtils.isEmpty(appType)) {
            return false;
        }
        if (appType.equalsIgnoreCase("webview")) {
            boolean result = BridgeManager.getInstance().isBridgeInit();

            return result;
        } else if (appType.equalsIgnoreCase("gcanvas")) {
            return true;
        } else {
            boolean isSubProcess = EnvUtils.isSubProcess();
            boolean isFromTaobao = EnvUtils.getProcessName().startsWith("com.taobao.taobao");

            // Allows up to 10 one-second sleeps. Example: if both become ready after 3.5 seconds,
            // the loop sleeps four times and breaks on the fifth check with count 4. If they never
            // do, the tenth sleep makes count 10 and the timeout error is raised about 10 seconds
            // in.
            int outCount = 10;
            try {
                int count = 0;
                do {
                    if (BridgeManager.getInstance().isBridgeInit()
                            && WXEnvironment.JsFrameworkInit) {
                        break;
                    }
                    // On the first pass only, the main Taobao process logs the timeout event
                    // without starting the engine, while any other process starts the Weex SDK
                    // engine once and then waits for it.
                    if (count == 0 && !isSubProcess && isFromTaobao) {
                        AnalyzerLogger.logError(getLogId(), "launch", "WORKDER_INFO", LogLevel2.ERROR, "JSC_INIT_TIMEOUT");

                    } else if (count == 0) {
                        TBWXSDKEngine.initSDKEngine();
                    }
                    Thread.sleep(1000);
                    count++;
                    Log.e(TAG, "Count is " + count);
                    // The error is reported here, and the caller's false return then stops execute
                    // without further reporting.
                    if (count >= outCount) {
                        LauncherError error = new LauncherError();
                        error.errorCode = ErrorCode.JSC_INIT_TIMEOUT.errorCode;
                        error.errorMsg = ErrorCode.JSC_INIT_TIMEOUT.errorMsg;
                        onJobError(error);
                        AnalyzerLogger.logEvent(getLogId(), "launch", "WORKDER_INFO", LogLevel2.ERROR, error.errorCode, error.errorMsg, "等待JSC初始化超时");
                        return false;
                    }
                } while (true);
            } catch (Exception e) {
                // An exception such as an interrupted sleep ends the wait, and the method returns
                // false.
                Log.e(TAG, "checkInitState exception:", e);
                // Restores the interrupted flag that Thread.sleep cleared, so code up the stack
                // can still see the interruption.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                LauncherError error = new LauncherError();
                error.errorCode = ErrorCode.JSC_INIT_TIMEOUT.errorCode;
                error.errorMsg = ErrorCode.JSC_INIT_TIMEOUT.errorMsg;
                onJobError(error);
                return false;
            }
        }
        // Reached after the webview check only when the bridge is ready, and otherwise after the
        // polling branch sees readiness.
        return true;
    }


}
