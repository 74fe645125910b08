/*
 * Starts the QAP mini-app runtime at app start-up and lets other threads block until that start-up
 * has run. init turns the configured QAP package map into native package configs, registers a
 * WindVane tracking plugin, then initializes the file-storage adapter, the QAP SDK and the
 * runtime's Weex components and API plugins. Building the SDK config also sets up AliWeex when no
 * Weex init config exists yet. A volatile flag and a shared lock object tie init to waitForInit:
 * init sets the flag, then wakes every waiter. SDK step failures are logged, not thrown, so the
 * flag is set even when a step failed.
 */
package com.sc.lazada.alisdk.qap.init;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.aliweex.AliWXSDKEngine;
import com.alibaba.aliweex.AliWeex;
import com.sc.lazada.alisdk.qap.bridge.LazadaNavigator;
import com.sc.lazada.alisdk.qap.bridge.LazadaResourceAdapter;
import com.sc.lazada.alisdk.qap.bridge.QAPInternationalization;
import com.sc.lazada.alisdk.qap.bridge.QapUserTrackAdapter;
import com.sc.lazada.alisdk.qap.bridge.QapWebViewApiAdapter;
import com.sc.lazada.alisdk.qap.bridge.QianNiuApi;
import com.sc.lazada.alisdk.qap.AppResources;
import com.sc.lazada.alisdk.qap.ui.activity.QAPCustomLoadingActivity;
import com.sc.lazada.alisdk.qap.we.QAPContainerPage;
import com.sc.lazada.alisdk.qap.widget.QNRefreshControl;
import com.sc.lazada.core.device.PhoneInfo;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.log.LazadaLog;
import com.taobao.alivfsadapter.AVFSAdapterManager;
import com.taobao.mtop.wvplugin.MtopWVPlugin;
import com.taobao.qianniu.qap.QAPConfig;
import com.taobao.qianniu.qap.adapter.IQAPWebResourceAdapter;
import com.taobao.qianniu.qap.adapter.IQAPWebViewAdapter;
import com.taobao.qianniu.qap.bridge.QAPApiAuthCheck;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.bridge.ApiPluginManager;
import com.taobao.qianniu.qap.bridge.ApiRegistry;
import com.taobao.qianniu.qap.bridge.we.ConfigModuleAdapter;
import com.taobao.qianniu.qap.bridge.we.CustomWebSocketModule;
import com.taobao.qianniu.qap.bridge.we.NavigatorBarModuleAdapter;
import com.taobao.qianniu.qap.container.IPageContext;
import com.taobao.qianniu.qap.debug.DebugManager;
import com.taobao.qianniu.qap.plugin.download.QapNativePackageManager;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.ut.mini.core.WVUserTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QapInitializer {

    private final static String TAG = "QAPInit";
    /**
     * Monitor shared by waitForInit and notifyInitFinished; waiters sleep on it and init wakes
     * them through it.
     */
    private static Object sync = new Object();

    /**
     * Volatile so a thread reading it sees the init thread's write without taking the lock.
     */
    private static volatile boolean isInited = false;

    public static boolean isInited() {
        return isInited;
    }

    /**
     * Blocks until init has finished or ms milliseconds pass, without saying which, so callers
     * should check isInited afterwards. Object.wait treats 0 as no timeout, so ms of 0 waits until
     * init notifies.
     */
    public static void waitForInit(int ms) {
        if (isInited()) {
            return;
        }

        synchronized (sync) {
            // Re-checked under the lock: init sets the flag before taking the lock to notify, so a
            // thread that sees false here is already waiting when notifyAll runs and cannot miss
            // it. There is a single wait and no loop, so a spurious wake-up also returns early.
            if (isInited()) {
                return;
            }
            try {
                sync.wait(ms);
            } catch (InterruptedException e) {
                // An interrupt only prints a stack trace; the method returns as on timeout, with
                // the thread's interrupt status cleared.
                e.printStackTrace();
            }
        }
    }

    private static void notifyInitFinished() {
        synchronized (sync) {
            sync.notifyAll();
        }
    }

    /**
     * Runs each step on the calling thread in the order below; nothing checks isInited first, so a
     * second call repeats every step.
     */
    public static void init(Application application) {
        Log.d(TAG, "qap init ---> run: ");
        final List<QapNativePackageManager.NativePackageConfig> nativePackageConfigList = new ArrayList<>();
        Map<String, String> map = ConfigManager2.getInstance().getQapConfig().getQapPackage();
        // Each map entry becomes one NativePackageConfig built from its key and value, so two
        // entries give two configs; a null or empty map leaves the list empty, and the empty list
        // is still set.
        if (map != null && map.size() > 0) {
            for (String key : map.keySet()) {
                nativePackageConfigList.add(new QapNativePackageManager.NativePackageConfig(key, map.get(key)));
            }
        }
        QapNativePackageManager.setNativePackageConfig(nativePackageConfigList);
        registerWindVanePlugins();
        initQAP(application);
        // Set even when initQAP logged a failure, since initQAP catches its own exceptions, so the
        // flag means init ran, not that all steps succeeded. It must be written before
        // notifyInitFinished for waitForInit's re-check to hold.
        isInited = true;
        notifyInitFinished();
        Log.d(TAG, "qap init ---> end");
    }

    private static void registerWindVanePlugins() {
        WVPluginManager.registerPlugin("WVTBUserTrack", WVUserTrack.class, true);
    }

    private static void initQAP(Application application) {
        try {
            // Any failure here, including an Error, is only logged and start-up continues.
            AVFSAdapterManager.getInstance().ensureInitialized(application);
        } catch (Throwable throwable) {
            LazadaLog.error(TAG, "initQAP: step " + throwable.getMessage());
        }
        DebugManager.setLogLevel(android.util.Log.DEBUG);
        android.util.Log.d(TAG, "qap- initQAP: step 1");
        try {
            WXEnvironment.sDebugServerConnectable = false;
            // buildQAPConfig runs first as the argument and may initialize AliWeex itself; if
            // initWithConfig throws, initRuntime is skipped and the exception is only logged.
            QAPSdk.initWithConfig(application, buildQAPConfig(application));
            android.util.Log.d(TAG, "qap- initQAP: step 2");
            initRuntime(application);
        } catch (Exception e) {
            e.printStackTrace();
            LazadaLog.error(TAG, "" + e.getMessage());
        }
    }

    /**
     * Fills the SDK config from device identifiers, environment properties, the package version
     * and a set of adapters, and as a side effect initializes AliWeex and its engine when AliWeex
     * has no init config yet.
     */
    private static QAPConfig buildQAPConfig(Application application) {
        QAPConfig.Builder builder = QAPConfig.newBuilder(application);
        builder.setActivityClass(QAPCustomLoadingActivity.class);
        QAPConfig.AppConfig appConfig = new QAPConfig.AppConfig();
        appConfig.setImei(PhoneInfo.getImei(application));
        appConfig.setImsi(PhoneInfo.getImsi(application));
        appConfig.setAppKey(EnvConfig.getEnvProperties().getAppKey());
        appConfig.setTtid(EnvConfig.getEnvProperties().getTtid());
        appConfig.setAppName("LSC");
        appConfig.setAppGroup("AliApp");

        appConfig.setDebug(AppContext.isDebug());
        PackageManager packageManager = application.getPackageManager();
        String version = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup failed the version is still null and is sent as an empty string.
        appConfig.setAppVersion(version == null ? "" : version);
        // Fixed to PRODUCT regardless of the debug flag set above.
        appConfig.setEnv(QAPConfig.Environment2.PRODUCT);
        builder.setAppConfig(appConfig);
        // getWebviewAdapater makes a new QapWebViewApiAdapter on each call, while
        // getWebResourceAdapter returns one shared instance.
        QAPConfig.WebviewAdapter webviewAdapter = new QAPConfig.WebviewAdapter() {
            @Override
            public IQAPWebViewAdapter getWebviewAdapater() {
                return new QapWebViewApiAdapter();
            }

            @Override
            public IQAPWebResourceAdapter getWebResourceAdapter() {
                return LazadaResourceAdapter.getInstance();
            }
        };
        builder.setWebviewAdapter(webviewAdapter);

        // Only runs when no Weex init config exists, so a setup made elsewhere is kept; in that
        // case the image, tracking, HTTP and URI adapters below are not installed.
        if (AliWeex.getInstance().getInitConfig() == null) {
            InitConfig.Builder initConfigBuilder = new InitConfig.Builder();
            initConfigBuilder.setImgAdapter(new QnQAPImageLoadAdapter());

            initConfigBuilder.setUtAdapter(new QapUserTrackAdapter());
            initConfigBuilder.setHttpAdapter(new com.taobao.qianniu.qap.app.weex.QAPHttpAdapter());
            initConfigBuilder.setURIAdapter(new com.taobao.qianniu.qap.app.weex.QAPUriAdapter());

            AliWeex.Config aliWeexConfig = new AliWeex.Config.Builder().setInitConfig(initConfigBuilder
                    .build())
                    .setNavigationBarModuleAdapter(new NavigatorBarModuleAdapter())
                    .setConfigAdapter(new ConfigModuleAdapter()).build();
            AliWeex.getInstance().initWithConfig(application, aliWeexConfig);
            AliWXSDKEngine.initSDKEngine();
        }

        // Built from AppContext's context rather than the application passed in.
        builder.setSecurityGuardAdapter(new SecurityGuardAdapter(SecurityGuardManager.getInstance(AppContext.getContext())));
        builder.setFragmentClass(QAPContainerPage.class);

        builder.setAppKeySecrets(new String[]{application.getResources().getString(AppResources.ModuleStrings
                .uc_core_key)});
        return builder.build();
    }

    /**
     * Called only after QAPSdk.initWithConfig returned, and registers Weex components, the MTop
     * WindVane plugin, three JS API plugins and an API authorization check.
     */
    private static void initRuntime(Context application) {
        android.util.Log.d(TAG, "qap- initRuntime: step 1");
        ApiRegistry.setup();

        // A WXException is printed and setup continues; if the first registration throws, the
        // webSocket module is not registered.
        try {
            WXSDKEngine.registerComponent("refresh", QNRefreshControl.class);
            WXSDKEngine.registerModule("webSocket", CustomWebSocketModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
        android.util.Log.d(TAG, "qap- initRuntime: step 2");
        QAPSdk.getInstance();
        MtopWVPlugin.register();
        ApiPluginManager.registerPlugin("navigator", LazadaNavigator.class);
        ApiPluginManager.registerPlugin("QAPI18N", QAPInternationalization.class);
        ApiPluginManager.registerPlugin("QianNiu", QianNiuApi.class);

        // Returns true only for a non-null request whose className is one of the three names
        // registered just above; a null request, an empty className or any other name gives false.
        ApiPluginManager.addApiAuthCheck(new QAPApiAuthCheck() {
            @Override
            public boolean apiAuthCheck(IPageContext iPageContext, RequestContext requestContext) {
                return requestContext != null && !TextUtils.isEmpty(requestContext.className)
                        && (TextUtils.equals(requestContext.className, "QAPI18N")
                        || TextUtils.equals(requestContext.className, "QianNiu")
                        || TextUtils.equals(requestContext.className, "navigator"));
            }
        });
        android.util.Log.d(TAG, "qap- initRuntime: step 3");
    }
}
