/*
 * Brings up the Weex runtime and the extensions this container uses. init() derives a user agent
 * from the app config, initialises AliWeex with QAP's image, tracking, HTTP and URI adapters when
 * no init config exists yet, registers BindingX and plugins, then registers named modules and
 * components, overrides Weex's default HTTP user agent, detects crash reporting, starts the
 * mini-app bundle initializer and finally, on the Weex bridge thread, deploys built-in JS services
 * and reloads them. Results shared with the rest of the SDK go to QAPContext: the userAgent
 * option, the crash-report flag and a short user agent.
 */
package com.taobao.qianniu.qap.app;

import android.app.Application;
import android.os.Build;
import android.support.annotation.NonNull;

import com.alibaba.aliweex.AliWXSDKEngine;
import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.adapter.adapter.WXImgLoaderAdapter;
import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.alibaba.weex.plugin.loader.WeexPluginContainer;
import com.taobao.qianniu.qap.QAPConfig;
import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.app.weex.QAPHttpAdapter;
import com.taobao.qianniu.qap.app.weex.QAPUriAdapter;
import com.taobao.qianniu.qap.app.weex.QAPUserTrackAdapter;
import com.taobao.qianniu.qap.app.weex.QAPWebView;
import com.taobao.qianniu.qap.app.weex.WXQAPInput;
import com.taobao.qianniu.qap.app.weex.WXQAPSwitch;
import com.taobao.qianniu.qap.bridge.we.ConfigModuleAdapter;
import com.taobao.qianniu.qap.bridge.we.NavigatorBarModuleAdapter;
import com.taobao.qianniu.qap.bridge.we.QAPCaller;
import com.taobao.qianniu.qap.bridge.we.QAPDialogModule;
import com.taobao.qianniu.qap.bridge.we.QAPLocationModule;
import com.taobao.qianniu.qap.bridge.we.QAPWXModalUIModule;
import com.taobao.qianniu.qap.bridge.we.QAPWXNavigatorModule;
import com.taobao.qianniu.qap.bridge.we.QAPWXStreamModule;
import com.taobao.qianniu.qap.bridge.we.WXActionSheetModule;
import com.taobao.qianniu.qap.bridge.we.WXDatePickerModule;
import com.taobao.qianniu.qap.bridge.we.WXEventModule;
import com.taobao.qianniu.qap.bridge.we.WXOpenIntentModule;
import com.taobao.qianniu.qap.bridge.we.WXPickerModule;
import com.taobao.qianniu.qap.bridge.we.component.PortableSlider;
import com.taobao.qianniu.qap.bridge.we.component.WXCustomScroller;
import com.taobao.qianniu.qap.bridge.we.component.WXQAPMask;
import com.taobao.qianniu.qap.js.JSServiceManager;
import com.taobao.qianniu.qap.ui.chart.WXQAPBarChart;
import com.taobao.qianniu.qap.ui.chart.WXQAPHorizontalBarChart;
import com.taobao.qianniu.qap.ui.chart.WXQAPLineChart;
import com.taobao.qianniu.qap.ui.chart.WXQAPPieChart;
import com.taobao.qianniu.qap.ui.chart.WXQAPRadarChart;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.http.WXHttpUtil;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.windmill.bundle.WMLBundleInitializer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class WeexContainerInitiator implements QAPApplicationInitiator {

    private QAPConfig config;

    public WeexContainerInitiator(@NonNull QAPConfig config){
        this.config = config;
    }

    @Override
    public void init(final Application application) {
        QAPConfig.AppConfig appConfig = config.getAppConfig();
        // Stays null when there is no app config, yet it is still appended to the default UA
        // further down.
        String customWeexUserAgent = null;
        if(appConfig != null){
            // Example: group "G", name "N", version "1.0", ttid "t" give "G(N/1.0) NANDROID/t".
            customWeexUserAgent = appConfig.getAppGroup() + "("+appConfig.getAppName()+"/"+appConfig.getAppVersion()+") "+appConfig.getAppName()+"ANDROID/"+appConfig.getTtid();
            WXSDKEngine.addCustomOptions("appName", appConfig.getAppName());
            WXSDKEngine.addCustomOptions("appGroup", appConfig.getAppGroup());
            WXSDKEngine.addCustomOptions("userAgent", customWeexUserAgent);
        }

        // Skipped when AliWeex already has an init config; the existing setup is then kept and the
        // adapters below are not installed.
        if (AliWeex.getInstance().getInitConfig() == null) {
            InitConfig.Builder initConfig = new InitConfig.Builder();
            initConfig.setImgAdapter(new WXImgLoaderAdapter());
            initConfig.setUtAdapter(new QAPUserTrackAdapter());
            initConfig.setHttpAdapter(new QAPHttpAdapter());
            initConfig.setURIAdapter(new QAPUriAdapter());
            // This local config shadows the QAPConfig field for the rest of this block.
            AliWeex.Config config = new AliWeex.Config.Builder()
                    .setInitConfig(initConfig.build())
                    .setNavigationBarModuleAdapter(new NavigatorBarModuleAdapter())
                    .setConfigAdapter(new ConfigModuleAdapter())
                    .build();
            AliWeex.getInstance().initWithConfig(application, config);
            AliWXSDKEngine.initSDKEngine();
        }

        // A BindingX registration failure is only printed; setup continues.
        try {
            BindingX.register();
        } catch (WXException e) {
            e.printStackTrace();
        }
        WeexPluginContainer.loadAll(application);

        // Name-to-class tables filled here and registered together further down; the names are the
        // tags and module names Weex pages use.
        Map<String, Class<? extends WXModule>> modules = new HashMap<>();
        modules.put("navigator", QAPWXNavigatorModule.class);
        modules.put("stream", QAPWXStreamModule.class);
        modules.put("qapcaller", QAPCaller.class);
        modules.put("event", WXEventModule.class);
        modules.put("qappicker", WXPickerModule.class);
        modules.put("qapactionsheet", WXActionSheetModule.class);
        modules.put("qapdatepicker", WXDatePickerModule.class);
        modules.put("location", QAPLocationModule.class);
        modules.put("qapschema", WXOpenIntentModule.class);
        modules.put("modal", QAPWXModalUIModule.class);
        modules.put("qapfullscreendialog", QAPDialogModule.class);
        Map<String, Class<? extends WXComponent>> components = new HashMap<>();
        components.put("switch", WXQAPSwitch.class);
        components.put("input", WXQAPInput.class);
        components.put("line-chart", WXQAPLineChart.class);
        components.put("radar-chart", WXQAPRadarChart.class);
        components.put("bar-chart", WXQAPBarChart.class);
        components.put("horizontal-bar-chart", WXQAPHorizontalBarChart.class);
        components.put("pie-chart", WXQAPPieChart.class);
        components.put("qapslider", PortableSlider.class);
        components.put("mask",WXQAPMask.class);
        components.put("associated-scroller", WXCustomScroller.class);
        // Kept apart from the components map because these are registered with the extra boolean
        // argument set to true.
        Map<String, Class<? extends WXComponent>> fcomponents = new HashMap<>();
        fcomponents.put("web", QAPWebView.class);
        // Built as "(Linux; Android <release>; <model>) Weex/<sdk version> " plus the custom UA,
        // e.g. ending in "G(N/1.0) NANDROID/t"; when the custom UA is null, StringBuilder appends
        // the text "null".
        final StringBuilder defaultUA = new StringBuilder();
        defaultUA.append("(Linux; Android ");
        defaultUA.append(Build.VERSION.RELEASE);
        defaultUA.append("; ");
        defaultUA.append(Build.MODEL);
        defaultUA.append(") ");
        defaultUA.append("Weex/").append(WXEnvironment.WXSDK_VERSION).append(" ").append(customWeexUserAgent);
        QAPContext.getInstance().addCustomOptions("userAgent",defaultUA.toString());
        // Writes the static field directly (the null target means static); if the field is missing
        // or inaccessible the error is printed and Weex keeps its own default.
        try {
            // 通过反射覆盖weex默认的UA
            Class<?> clz = WXHttpUtil.class;
            Field field = clz.getDeclaredField("sDefautUA");
            field.setAccessible(true);
            field.set(null, defaultUA.toString());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Crash reporting is enabled only when the reporter class can be loaded; any failure to
        // load it, such as ClassNotFoundException, disables it.
        try {
            Class.forName("com.alibaba.motu.crashreporter.MotuCrashReporter");
            QAPContext.getInstance().setCrashReportEnabled(true);
        }catch (Exception e){
            QAPContext.getInstance().setCrashReportEnabled(false);
        }
        if (appConfig != null) {
            // Shorter than the Weex UA: name + "ANDROID/" + ttid, e.g. "NANDROID/t"; left unset
            // without an app config.
            QAPContext.getInstance().setUserAgent(appConfig.getAppName()+"ANDROID/"+ appConfig.getTtid());
        }

        // Order among entries follows HashMap iteration and is not fixed. The first WXException
        // stops all remaining registrations and is rethrown unchecked, so init fails instead of
        // running with a partial set.
        try {
            for (Map.Entry<String, Class<? extends WXModule>> entry : modules.entrySet()) {
                WXSDKEngine.registerModule(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, Class<? extends WXComponent>> entry : components.entrySet()) {
                WXSDKEngine.registerComponent(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, Class<? extends WXComponent>> entry : fcomponents.entrySet()) {
                WXSDKEngine.registerComponent(entry.getKey(), entry.getValue(), true);
            }
        } catch (WXException e) {
            QapLogUtils.error("WeexContainerInitiator", "初始化weex失败!", e);
            throw new RuntimeException(e);
        }

        // The mini-app container starts with the same app config.
        Map<String, String> wmlParams = new HashMap<>();
        // Without an app config the initializer receives an empty map.
        if (appConfig != null) {
            wmlParams.put("appGroup", appConfig.getAppGroup());
            wmlParams.put("appName", appConfig.getAppName());
            wmlParams.put("appVersion", appConfig.getAppVersion());
            wmlParams.put("ttid", appConfig.getTtid());
        }
        WMLBundleInitializer.getInstance().init(application, wmlParams);

        // Queued to run on the Weex bridge thread rather than the caller's; built-in services are
        // deployed first, then reload runs. The reload uses QAPSdk's application rather than the
        // one passed in.
        WXBridgeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                JSServiceManager.deployBuildIn(application);
                JSServiceManager.reload(QAPSdk.getApplication(), false);
            }
        });
    }
}
