/*
 * Loads the app's main script, runs it in the app instance and then fires the app's launch and
 * show lifecycle events with its start parameters. In debug mode with a configured script URL the
 * script is downloaded; otherwise, or when the download yields nothing, it comes from the
 * container loader. Starting the script is asynchronous, so execute blocks the launcher thread on
 * a latch for up to ten seconds while the instance's callback fills a private result holder. A
 * failure becomes a job error and an analyzer event, plus alarm and performance reports outside
 * preview and debug modes, and execute returns false. Otherwise the start parameters go into both
 * a JSON argument and the context's memory storage, and listeners are told the job finished.
 */
package com.taobao.windmill.bundle.container.launcher.job;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.analyzer.Analyzer;
import com.taobao.windmill.analyzer.LogLevel2;
import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.bundle.container.core.AppConfig;
import com.taobao.windmill.bundle.container.core.AppIdentity;
import com.taobao.windmill.bundle.container.core.RunMode;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.file.BaseLoader;
import com.taobao.windmill.bundle.container.launcher.AbstractLauncherJob;
import com.taobao.windmill.bundle.container.launcher.AppLauncher;
import com.taobao.windmill.bundle.container.launcher.LauncherContext;
import com.taobao.windmill.bundle.container.launcher.LauncherError;
import com.taobao.windmill.bundle.container.launcher.LauncherJobListener;
import com.taobao.windmill.bundle.container.launcher.LauncherMode;
import com.taobao.windmill.bundle.container.utils.LogUtil2;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bundle.http.UrlFetcher;
import com.taobao.windmill.rt.runtime.AppInstance;

import java.io.Serializable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AppJsLaunchJob extends AbstractLauncherJob {

    /**
     * Status string that doUpdating sends to every listener once both lifecycle events have been
     * sent.
     */
    public static final String JOB_STATUS_FINISH = "AppJSCreateFinish";

    public AppJsLaunchJob(String name, AppLauncher launcher) {
        super(name, launcher);
    }

    /**
     * Returns false only when a non-empty script was started and did not report completion; an
     * empty script skips the start step and the launch still goes on to the lifecycle events.
     */
    @Override
    @LauncherMode(
            desc = "read app.js,run app.js",
            tag = "AppJs",
            thread = AbstractLauncherJob.ThreadMode.Launcher,
            track = "appJsComplete"
    )

    public boolean execute(Context context, IWMLContext wmlContext, LauncherContext launchContext) {
        AppIdentity appIdentifier = launchContext.appContainer;
        RunMode mode = appIdentifier.runMode;
        AppConfig conf = launchContext.appConfig;
        BaseLoader loaderRef = launchContext.containerRef;
        PerfLog bridgeRef = launchContext.bridge;
        AppInstance instance = launchContext.appInstance;
        // Written fully qualified because the nested AppLaunchResult class below has the same
        // simple name.
        com.taobao.windmill.bundle.container.core.AppLaunchResult launchResult = launchContext.pageContainer;
        String minpakcSource = launchContext.storageType;

        //从文件中读取AppJS
        String appJs = null;
        // Only DEBUG runs with a non-empty appJsUrl use the network; a null or zero-length
        // download falls back to the packaged script, so an unreachable URL still launches from
        // the package.
        if ( (appIdentifier.runMode == RunMode.DEBUG && !TextUtils.isEmpty(conf.appJsUrl)) ) {
            byte[] appJsBuff  = new UrlFetcher().fetch(conf.appJsUrl);
            if (appJsBuff != null && appJsBuff.length > 0) {
                appJs = new String(appJsBuff);
            } else {
                appJs = loaderRef.loadAppJs();
            }
        } else {
            appJs = loaderRef.loadAppJs();
        }

        // The split marks the end of reading, before the script is started.
        if(launchContext.timingLogger!=null){
            launchContext.timingLogger.addSplit("appJsReadComplete");
        }

        //对APP.js进行初始化
        if (!TextUtils.isEmpty(appJs)) {
            if(bridgeRef!=null){
                bridgeRef.markStage("appJSLoaded");
            }

            //这里是一个异步接口，用cdl进行同步
            final AppLaunchResult launchReuslt = new AppLaunchResult();
            // Count of one, released by whichever callback runs.
            CountDownLatch cdl = new CountDownLatch(1);
            instance.startApplication(appJs, "", new AppInstance.LaunchCallback() {
                @Override
                public void onCompleted() {
                    launchReuslt.success = true;
                    cdl.countDown();
                }
                @Override
                public void onFailed(String expcErrorCode ,String expcErrorMsg) {
                    launchReuslt.success = false;
                    launchReuslt.errorCode = expcErrorCode;
                    launchReuslt.errorMsg = expcErrorMsg;

                    cdl.countDown();
                }
            });

            try {
                // The await result is not checked: if neither callback runs within ten seconds,
                // success keeps its default false and the job fails below; an interrupt is only
                // logged and has the same outcome unless the callback already ran.
                cdl.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                LogUtil2.e("[AppLauncher]", "thread dispatch error", e);
            }

            if (!launchReuslt.success) {
                LauncherError jobError = new LauncherError();
                // A callback code such as E1 becomes AJ_E1 in the job error, while the alarm and
                // performance reports below use FAIL_APPJS_E1.
                jobError.errorCode = "AJ_" + launchReuslt.errorCode;
                jobError.errorMsg = launchReuslt.errorMsg;
                this.onJobError(jobError);

                Analyzer.AnalyzerLogger.logEvent(this.getLogId(), "launch", "APP_JS",
                        LogLevel2.ERROR,jobError.errorCode,jobError.errorMsg,null, mode != RunMode.DEBUG);

                //非预览和调试环境上报错误
                if (mode != RunMode.PREVIEW && mode != RunMode.DEBUG) {

                    // appInfo may be null here, in which case template id and version are reported
                    // as null.
                    WMLUTUtils.AlarmTracker.reportLaunchRaw(appIdentifier.getAppId(),launchResult.appInfo != null ? launchResult.appInfo.templateAppId : null, launchResult.appInfo != null ? launchResult.appInfo.version : null, "FAIL_APPJS_" + launchReuslt.errorCode, launchReuslt.errorMsg);
                    WMLUTUtils.PerfTracker.reportAppLaunch(context,wmlContext,bridgeRef,minpakcSource,"FAIL_APPJS_" + launchReuslt.errorCode, launchReuslt.errorMsg);
                }
                return false;
            }
        }

        if(bridgeRef!=null){
            bridgeRef.markStage("appActivated");
        }

        JSONObject object = new JSONObject();
        // Each present value is written under the same key to the JSON argument and to memory
        // storage for later readers of the context; null or empty values are left out of both.
        if (!TextUtils.isEmpty(appIdentifier.query)) {
            object.put("query", appIdentifier.query);
            //将query存到ctx里面，供后续使用
            wmlContext.putMemoryStorage("query",appIdentifier.query);
        }
        if (!TextUtils.isEmpty(appIdentifier.startPath)) {
            object.put("path", appIdentifier.startPath);
            wmlContext.putMemoryStorage("path",appIdentifier.startPath);
        }
        if (!TextUtils.isEmpty(appIdentifier.orgUrl)) {
            object.put("url", appIdentifier.orgUrl);
            wmlContext.putMemoryStorage("url",appIdentifier.orgUrl);
        }
        if( launchResult.appInfo != null && ! TextUtils.isEmpty(launchResult.appInfo.schemaData)) {
            object.put("schemeData", launchResult.appInfo.schemaData);
            wmlContext.putMemoryStorage("schemeData",launchResult.appInfo.schemaData);
        }

        //只处理Activity启动时携带的额外数据
        Serializable extra = null;
        // Extras are read only when the context is an Activity whose intent carries a bundle with
        // the _wml_extra_data key.
        if(context instanceof Activity && ((Activity)context).getIntent() != null
                && ((Activity)context).getIntent().getExtras() != null){
            Bundle bundle = ((Activity)context).getIntent().getExtras();
            if(bundle != null && bundle.containsKey("_wml_extra_data")) {
                extra = bundle.getSerializable("_wml_extra_data");
            }
        }
        if(extra != null) {
            object.put("extraData", extra);
            wmlContext.putMemoryStorage("extraData",extra);
        }

        // autoTrackData goes only to memory storage, not into the lifecycle argument.
        if(conf.autoTrackData != null) {
            wmlContext.putMemoryStorage("autoTrackData",conf.autoTrackData);
        }

        // Launch is sent before show, both with the same JSON object.
        instance.getAppLifecycleProxy().onAppLaunch(object);
        instance.getAppLifecycleProxy().onAppShow(object);

        doUpdating(launchContext);

        return true;
    }

    /**
     * Does nothing when getListener returns null; otherwise each listener gets the finish status
     * with the shared launch context.
     */
    private void doUpdating(LauncherContext launchContext){
        if(this.getListener() != null){
            for(LauncherJobListener listener : this.getListener()){
                listener.update(JOB_STATUS_FINISH,launchContext);
            }
        }
    }

    /**
     * Written by the launch callback and read on the launcher thread after the latch wait.
     */
    private class AppLaunchResult{
        boolean success;
        String errorCode;
        String errorMsg;
    }
}
