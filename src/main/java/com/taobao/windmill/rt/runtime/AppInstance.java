/*
 * Defines the app-level runtime instance. It starts an app or plugin context, creates pages and
 * their renderers, and routes bridge calls and events to pages. It forwards app and Activity
 * lifecycle events through two proxy interfaces. AppInstanceManager creates instances through an
 * AppInstanceFactory and stores them by getInstanceId. It then routes JS postMessage calls and
 * bridge invocations to handlePostMessage and dispatchInvokeBridge.
 */
package com.taobao.windmill.rt.runtime;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.windmill.bridge.WMLAPIValidateProcessor;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.rt.event.MessageBuilder;
import com.taobao.windmill.rt.app.IDummyInstance;
import com.taobao.windmill.rt.module.InvokeRequest;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.util.PerformanceAnalysis;
import com.taobao.windmill.rt.worker.AppWorker;

public interface AppInstance {

    /**
     * Kind of resource asked for from fetchLocal; RenderListener.fetchLocal takes the same type.
     */
    enum ResourceType {
        image, json, jsonp, text, iconFont
    }

    interface WMLFetchListener {
        String fetchLocal(String path, ResourceType type);
    }

    /**
     * Reports how startApplication or startPluginContext ended: onCompleted on success, or
     * onFailed with an error code and message.
     */
    interface LaunchCallback {
        /**
         * 应用启动完成
         */
        void onCompleted();

        /**
         * 应用启动失败
         */
        void onFailed(String errorCode, String errorMsg);
    }

    String getCurrentAppId();

    /**
     * app instance创建完成回调
     * @param context
     */
    void onAppInstanceCreate(Context context);

    /**
     * Receives the raw bridge message string that AppInstanceManager.postMessage routes here after
     * looking this instance up by id.
     */
    void handlePostMessage(String message);

    void setFetchListener(WMLFetchListener listener);

    WMLFetchListener getFetchListener();

    AppRenderer getPageRenderer(String pageId);

    void setPageActive(String pageId, boolean active);

    void closePage(String pageId);

    /**
     * Called by AppInstanceManager.dispatchInvoke with the target page name, API name and raw
     * argument string; whatever this returns is handed straight back as the result of
     * dispatchMessage.
     */
    Object dispatchInvokeBridge(String targetPageName, String api, String invokeArgs);

    /**
     * AppInstanceManager.createAppInstance calls this right after creating the instance, passing
     * null when no PerformanceAnalysis was supplied.
     */
    void registerPagePerformanceUT(PerformanceAnalysis pa);

    WMLAPIValidateProcessor getValidateProcessor();

    void startApplication(String appId, String pagePath, LaunchCallback callback);

    void startPluginContext(String tinyAppId, String appId, String pagePath, LaunchCallback callback);

    void terminate();

    /**
     * 初始化公共worker代码
     * @param workerPath
     * @param jsWorkerContent
     */
    void initCommonWorker(String workerPath, String jsWorkerContent);
    /**
     * 初始化运行时环境API
     * @param covertPath
     * @param coverValue
     */
    void initModuleApi(String covertPath, String coverValue);
    /**
     * native向某个页面发消息
     * @param pageName ：目标页面名称
     * @param builder
     */
    void sendEvent(String pageName, MessageBuilder builder);
    /**
     * 全局发消息
     * @param builder
     */
    void sendGlobalEvent(MessageBuilder builder);

    void registerAvailableModules();

    void registerExtraModulesMapping();

    IDummyInstance getDummySDKInstance();

    void setWorkerStateListener(AppWorker.WorkerStateListener listener);

    void handleWorkerNotification(InvokeRequest request);

    void initDSLWorker(String titlePath, String titleContent);

    void registerValidateProcessor(WMLAPIValidateProcessor validateProcessor);

    /**
     * The key AppInstanceManager uses to store this instance; it is read both when the instance is
     * registered and when it is removed, so a changed id would leave the old entry in the map.
     */
    String getInstanceId();

    /**
     * Takes a renderer, such as one returned by createRenderer, together with the same page
     * params.
     */
    void createPage(PageParams pageParams, AppRenderer renderer);

    AppRenderer createRenderer(Context context, PageParams pageParams);

    void commitBridgeInvokeUT(@NonNull String callSource, @NonNull String api, @Nullable BridgeResult result, @Nullable String errorCode);

    Context getContext();

    AppLifecycleProxy getAppLifecycleProxy();

    ActivityLifecycleProxy getActivityLifecycleProxy();

    /**
     * Forwards app-level and page-level lifecycle events, each with an untyped payload object.
     */
    interface AppLifecycleProxy {

        void onAppLaunch(Object param);

        void onAppHide(Object param);

        void onAppShow(Object param);

        void onPageReady(String path, Object page);

        void onPageHide(String path, Object page);

        void onPageShow(String path, Object page);

        void onPageUnload(String path, Object page);

        void onPagePullDownRefresh(String page, Object pageView);

        void onPageLoad(String pageName, Object object);

        void onAppError(Object error);

        void onAppPageNotFound(Object pageId);
    }

    /**
     * Mirrors the Android Activity callbacks, including activity results and permission results,
     * so the instance can follow its host Activity.
     */
    interface ActivityLifecycleProxy {

        void onActivityCreate();

        void onActivityStart();

        void onActivityResume();

        void onActivityPause();

        void onActivityStop();

        void onActivityDestroy();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
