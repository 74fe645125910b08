/*
 * Sets up the WindVane web container at application start from the QAPConfig passed to the
 * constructor. init() fills WindVane app parameters from the app config, initialises the SDK, then
 * registers its APIs, package-app support, JS APIs, config manager, URL interceptor, JS bridge,
 * debugging and camera upload service in a fixed sequence. The outcome is recorded on
 * WebViewInstallManager: marked installed only if every step returned without throwing.
 */
package com.taobao.qianniu.qap.app;

import android.app.Application;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.debug.WVDebug;
import android.taobao.windvane.extra.config.TBConfigManager;
import android.taobao.windvane.extra.jsbridge.TBJsApiManager;
import android.taobao.windvane.extra.jsbridge.TBUploadService;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.urlintercept.WVURLInterceptService;
import android.taobao.windvane.urlintercept.WVURLIntercepterDefault;

import com.taobao.qianniu.qap.QAPConfig;
import com.taobao.qianniu.qap.app.webview.WebViewInstallManager;
import com.taobao.qianniu.qap.utils.QapLogUtils;

public class WebContainerInitiator implements QAPApplicationInitiator{

    private QAPConfig config;

    public WebContainerInitiator(@NonNull QAPConfig config){
        this.config = config;
    }

    @Override
    public void init(Application app) {
        QAPConfig.AppConfig appConfig = config.getAppConfig();
        // Without an app config or environment nothing is initialised and the install flag is left
        // untouched.
        if(appConfig == null || (appConfig.getEnv() == null)) {
            return;
        }
        // Turns on WindVane logging unconditionally, before any other SDK call.
        WindVaneSDK.openLog(true);
        try {
            // Prepares a Looper only when the calling thread lacks one, since Looper.prepare
            // throws if called a second time on the same thread; a failure is logged and setup
            // continues.
            if(Looper.myLooper() == null){
                Looper.prepare();
            }
        }catch (Exception e){
            QapLogUtils.error("WebContainerInitiator", e.getMessage());
        }
        try {
            WindVaneSDK.setEnvMode(appConfig.getEnv().getEnvEnum());
            WVAppParams wvAppParams = new WVAppParams();
            wvAppParams.imei = appConfig.getImei();
            wvAppParams.imsi = appConfig.getImsi();
            wvAppParams.appKey = appConfig.getAppKey();
            wvAppParams.ttid = appConfig.getTtid();
            wvAppParams.appTag = appConfig.getAppName();
            wvAppParams.appVersion = appConfig.getAppVersion();
            wvAppParams.ucsdkappkeySec = config.getUcsdkappkeySec();

            WindVaneSDK.init(app, wvAppParams);

            WVAPI.setup();

            WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig());
            WVPackageAppManager.getInstance().init(app, true);

            TBJsApiManager.initJsApi();
            TBConfigManager.getInstance().init(app);
            WVURLInterceptService.registerWVURLIntercepter(new WVURLIntercepterDefault());

            WVJsBridge.getInstance().init();
            WVDebug.init();

            WVCamera.registerUploadService(TBUploadService.class);

            WebViewInstallManager.getInstance().setWebViewInstalled(true);
        }catch (Exception e){
            // An exception part-way through leaves the earlier registrations in place but marks
            // the web view as not installed.
            WebViewInstallManager.getInstance().setWebViewInstalled(false);
            e.printStackTrace();
        }

    }
}
