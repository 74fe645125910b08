/*
 * Loads every plugin script declared in the app config and starts each in its own plugin context
 * of the app instance, failing the launch if any plugin is missing or fails to start. An app with
 * no plugins passes at once. All files are read first and reading stops at the first plugin with
 * no bundle path or empty content, so no plugin is started unless every file was read. The starts
 * are asynchronous: a latch counted once per plugin lets the launcher thread wait up to ten
 * seconds, while failure callbacks write a shared result holder under its lock. Any failure
 * becomes a job error and an analyzer event, plus alarm and performance reports outside preview
 * and debug modes.
 */
package com.taobao.windmill.bundle.container.launcher.job;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.taobao.windmill.analyzer.Analyzer;
import com.taobao.windmill.analyzer.LogLevel2;
import com.taobao.windmill.bundle.container.core.AppConfig;
import com.taobao.windmill.bundle.container.core.AppIdentity;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.core.RunMode;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.file.BaseLoader;
import com.taobao.windmill.bundle.container.launcher.AbstractLauncherJob;
import com.taobao.windmill.bundle.container.launcher.AppLauncher;
import com.taobao.windmill.bundle.container.launcher.LauncherContext;
import com.taobao.windmill.bundle.container.launcher.LauncherError;
import com.taobao.windmill.bundle.container.launcher.LauncherMode;
import com.taobao.windmill.bundle.container.utils.LogUtil2;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.rt.runtime.AppInstance;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PluginJsLaunchJob extends AbstractLauncherJob {

    public PluginJsLaunchJob(String name, AppLauncher launcher) {
        super(name, launcher);
    }

    @Override
    @LauncherMode(
            desc = "read plugin.js,run plugin.js",
            tag = "PluginJs",
            thread = AbstractLauncherJob.ThreadMode.Launcher,
            track = "pluginJsComplete"
    )
    public boolean execute(Context context, IWMLContext wmlContext, LauncherContext launchContext) {
        // A null or empty plugin map returns true without recording anything or logging success.
        AppConfig appConfig = launchContext.appConfig;
        if(appConfig.plugins == null || appConfig.plugins.isEmpty()){
            return true;
        }
        //加载插件出错时按启动失败处理
        AppIdentity appIdentifier = launchContext.appContainer;
        RunMode mode = appIdentifier.runMode;
        BaseLoader loaderRef = launchContext.containerRef;
        PerfLog bridgeRef = launchContext.bridge;
        AppInstance instance = launchContext.appInstance;
        AppLaunchResult launchResult = launchContext.pageContainer;
        String minpakcSource = launchContext.storageType;

        Set<String> keyset = appConfig.plugins.keySet();
        ArrayList<Pair<String,String>> pluginContent = new ArrayList<>();
        boolean allPluginsLoaded = true;
        StringBuilder pids = new StringBuilder();

        // A null entry or empty bundlePath counts as missing, like an unreadable file; the id is
        // appended before loading, so with plugins a then b where b's file is empty, pids ends as
        // "a,b," with a trailing comma.
        for ( String key : keyset ) {
            AppConfig.Plugin plugin = appConfig.plugins.get(key);
            if ( plugin != null && !TextUtils.isEmpty(plugin.bundlePath)) {
                pids.append(plugin.pluginId).append(",");
                String content = loaderRef.loadFile(plugin.bundlePath);
                if (!TextUtils.isEmpty(content)) {
                    pluginContent.add(new Pair<>(key, content));
                } else {
                    allPluginsLoaded = false;
                    break;
                }
            } else {
                allPluginsLoaded = false;
                break;
            }
        }

        // Recorded on both paths, holding the ids of every plugin visited up to and including one
        // that failed.
        Analyzer.recordValue(this.getLogId(), "pluginIds",pids.toString());
        if (!allPluginsLoaded) {
            LauncherError jobError = new LauncherError();
            // One fixed code is used whichever plugin was missing.
            jobError.errorCode = "PL_PLUGIN_FILE_LOSE";
            jobError.errorMsg = "插件文件缺失";
            this.onJobError(jobError);

            Analyzer.AnalyzerLogger.logEvent(this.getLogId(), "launch", "PLUGIN_JS",
                    LogLevel2.ERROR,jobError.errorCode,jobError.errorMsg,null, mode != RunMode.DEBUG);

            //非预览和调试环境上报错误
            if (mode != RunMode.PREVIEW && mode != RunMode.DEBUG) {
                WMLUTUtils.AlarmTracker.reportLaunchRaw(appIdentifier.getAppId(),launchResult.appInfo.templateAppId, launchResult.appInfo.version, "FAIL_PLUGIN_PLUGIN_FILE_LOSE", "插件文件缺失");
                WMLUTUtils.PerfTracker.reportAppLaunch(context,wmlContext,bridgeRef,minpakcSource,"FAIL_PLUGIN_PLUGIN_FILE_LOSE", "插件文件缺失");
            }
            return false;
        }

        if (launchContext.timingLogger != null) {
            // Reaching this point means every plugin was read, so this count equals the number of
            // configured plugins.
            launchContext.timingLogger.addProperty("pluginCount",""+pluginContent.size());
            launchContext.timingLogger.addSplit("pluginJsReadComplete");
        }

        //初始化插件运行环境
        final PluginLaunchResult launchReuslt = new PluginLaunchResult();
        // Starts successful with the timeout code preset, so a timeout with no failure callback
        // reports PL_PLUGIN_EXECUTE_TIME_OUT; a failure callback overwrites code and message, and
        // when several fail the last to write wins.
        launchReuslt.success = true;
        launchReuslt.errorCode = "PLUGIN_EXECUTE_TIME_OUT";
        launchReuslt.errorMsg = "插件初始化超时";
        // At least one here; every callback, success or failure, counts down exactly once.
        CountDownLatch cdl = new CountDownLatch(pluginContent.size());

        //执行plugin.js
        for (Pair<String, String> plugin : pluginContent) {
            // The entry was already checked non-null by the read loop.
            AppConfig.Plugin pl = appConfig.plugins.get(plugin.first);
            instance.startPluginContext(pl.pluginId, plugin.second, pl.bundlePath, new AppInstance.LaunchCallback() {
                @Override
                public void onCompleted() {
                    cdl.countDown();
                }
                @Override
                public void onFailed(String expcErrorCode, String launcherError) {
                    // The lock guards the holder because callbacks may run on other threads while
                    // this thread also writes and reads it.
                    synchronized (launchReuslt) {
                        launchReuslt.success = false;
                        launchReuslt.errorCode = expcErrorCode;
                        launchReuslt.errorMsg = launcherError;
                    }

                    cdl.countDown();
                }
            });
        }

        try {
            // A false return means the ten seconds ran out before every plugin answered; plugins
            // still starting are not waited for further.
            if (!cdl.await(10, TimeUnit.SECONDS)) {
                synchronized (launchReuslt) {
                    launchReuslt.success = false;
                }
            }
        } catch (InterruptedException e) {
            LogUtil2.e("[AppLauncher]", "thread dispatch error", e);
            synchronized (launchReuslt) {
                launchReuslt.success = false;
            }
            // Restores the interrupt flag that catching InterruptedException cleared, so code
            // further up the launcher thread can still see it.
            Thread.currentThread().interrupt();
        }

        final boolean resultSuccess;
        final String resultErrorCode;
        final String resultErrorMsg;
        // Copies the fields under the lock so they are read consistently even if a late callback
        // fires after the wait.
        synchronized (launchReuslt) {
            resultSuccess = launchReuslt.success;
            resultErrorCode = launchReuslt.errorCode;
            resultErrorMsg = launchReuslt.errorMsg;
        }

        if (!resultSuccess) {
            LauncherError jobError = new LauncherError();
            // A callback code such as E1 becomes PL_E1 in the job error and FAIL_PLUGIN_E1 in the
            // reports below.
            jobError.errorCode = "PL_" + resultErrorCode;
            jobError.errorMsg = resultErrorMsg;
            this.onJobError(jobError);

            Analyzer.AnalyzerLogger.logEvent(this.getLogId(), "launch", "PLUGIN_JS",
                    LogLevel2.ERROR,jobError.errorCode,jobError.errorMsg,null, mode != RunMode.DEBUG);

            //非预览和调试环境上报错误
            if (mode != RunMode.PREVIEW && mode != RunMode.DEBUG) {
                WMLUTUtils.AlarmTracker.reportLaunchRaw(appIdentifier.getAppId(),launchResult.appInfo.templateAppId, launchResult.appInfo.version, "FAIL_PLUGIN_" + resultErrorCode, resultErrorMsg);

                WMLUTUtils.PerfTracker.reportAppLaunch(context,wmlContext,bridgeRef,minpakcSource,"FAIL_PLUGIN_" + resultErrorCode, resultErrorMsg);
            }
            return false;
        }
        // Success is logged only for apps that declared plugins; the early return above logs
        // nothing.
        Analyzer.AnalyzerLogger.logEvent(this.getLogId(), "launch", "PLUGIN_JS",
                LogLevel2.SUCCESS, null);
        return true;
    }

    /**
     * Shared by all plugin callbacks and the launcher thread, always accessed under its own
     * monitor after the start loop.
     */
    private class PluginLaunchResult{
        boolean success;
        String errorCode;
        String errorMsg;
    }
}
