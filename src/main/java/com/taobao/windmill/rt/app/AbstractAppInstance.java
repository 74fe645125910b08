/*
 * Runs one app instance: it loads the framework, DSL, module-API and app scripts into a JavaScript
 * worker, registers page renderers, and routes bridge calls from that worker either to a page
 * renderer or to the instance's own invoke manager. Outgoing traffic goes through
 * BridgeManager.sendMessage as maps of the form {action, result}. The target is a page id,
 * "AppWorker" when no page is given, or "Global". Activity callbacks reach the instance's invoke
 * manager and each active page's invoke manager through a lazily built forwarder, and app and page
 * lifecycle events reach JS through a lazily built proxy. Subclasses supply the page map, the
 * invoke manager, the dummy SDK instance and page release; the constructor calls
 * onAppInstanceCreate once the context and id are set.
 */
package com.taobao.windmill.rt.app;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.Analyzer;
import com.taobao.windmill.analyzer.LogLevel2;
import com.taobao.windmill.bridge.BridgeManager;
import com.taobao.windmill.bridge.ExecuteCallback;
import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.bridge.WMLAPIValidateProcessor;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.rt.event.MessageBuilder;
import com.taobao.windmill.rt.module.InvokeRequest;
import com.taobao.windmill.rt.module.base.JSBridgeHost;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.PageParams;
import com.taobao.windmill.rt.util.CommonUtils2;
import com.taobao.windmill.rt.util.PerformanceAnalysis;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.rt.worker.AppWorker;
import com.taobao.windmill.rt.worker.DefaultAppWorker;
import com.taobao.windmill.service.IWMLLogService;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一个App实例。一个AppInstance实例管理App中所有的Pages(每个Page一个AppRenderer)，
 * 以及Pages的生命周期和与JS层之间的消息。
 */
public abstract class AbstractAppInstance implements JSBridgeHost, AppInstance {

    private static final String TAG = "AbstractAppInstance";
    /** 一个App实例的唯一id的生成计数器 */
    private final static AtomicInteger instanceCounter = new AtomicInteger(0);

    /**
     * Static and shared by every instance in the process: it maps an app type to an integer type
     * code, and getAppInstanceType reads it.
     */
    protected static Map<String, Integer> instanceTypes = new ConcurrentHashMap<>();

    /** 该App实例的唯一id */
    protected final String mInstanceId;
    /** 该App实例的Page集合
     * key: pageId <br>
     * value: AppRenderer 实例
     * */
    protected volatile Map<String, AppRenderer> pageRenderers = null;

    /**
     * Held weakly, so every use first checks that get() is non-null. When the referent has been
     * collected, stage recording is skipped without error.
     */
    @Nullable
    private WeakReference<PerfLog> bridgeListenerRef;
    /**
     * 该App实例的运行容器，负责该AppInstance中所有Page相关的JS上下文的初始化与执行。
     */
    @NonNull
    protected DefaultAppWorker worker = new DefaultAppWorker();

    /**
     * Plain holder, set by registerValidateProcessor and returned as is by getValidateProcessor,
     * possibly null.
     */
    private WMLAPIValidateProcessor validateProcessor;

    /**
     * Field initializers, including worker and launchParams, have already run before this body, so
     * onAppInstanceCreate can use them. Ids come from a process-wide counter, so successive
     * instances get "wml_0", "wml_1", and so on, and no two instances share an id.
     */
    public AbstractAppInstance(Context context ,WeakReference<PerfLog> ref) {
        mContext = context;
        mInstanceId = "wml_" + instanceCounter.getAndIncrement();
        bridgeListenerRef = ref;
        onAppInstanceCreate(context);
    }

    /**
     * Returns 0 both when the type was never registered and when it maps to null, so callers
     * cannot tell an unknown type from one stored as 0.
     */
    public static int getAppInstanceType(String appType) {
        if(!instanceTypes.containsKey(appType) || instanceTypes.get(appType) == null) {
            return 0;
        }
        return instanceTypes.get(appType);
    }

    /**
     * 启动参数，其中"appId"为当前App的id
     */
    public Map<String, Object> launchParams = new HashMap<>();
    /**
     * Set in the constructor and cleared to null in onActivityDestroy, so getContext returns null
     * after the host activity is destroyed.
     */
    protected Context mContext;
    private AppInstance.WMLFetchListener fetchListener;

    /**
     * All reads of pages (lookup, activation, lifecycle forwarding) go through this accessor,
     * while createPage writes into the pageRenderers field. A subclass therefore decides which map
     * the reads see.
     */
    protected abstract Map<String, AppRenderer> getPageRenderers();

    /**
     * 创建一个page
     */
    @Override
    public void createPage(PageParams pageParams, AppRenderer pageRenderer) {
        // The map is created lazily as a ConcurrentHashMap on the first page. A second page with
        // the same id replaces the earlier renderer, and the page is then bound back to this
        // instance.
        if (pageRenderers == null) {
            pageRenderers = new ConcurrentHashMap<>();
        }
        pageRenderers.put(pageRenderer.getPageId(), pageRenderer);

        // 关联AppRenderer与AppInstance
        if(pageRenderer != null)
            pageRenderer.onBindToAppInstance(this);

        Analyzer.AnalyzerLogger.logEvent( getCurrentAppId(), "worker", "CREATE_PAGE",LogLevel2.NORMAL, "createPage complete");
    }

    /**
     * 初始化公共框架代码
     */
    @Override
    public void initCommonWorker(String frameworkJsFile ,String urlKey) {
        // An empty script is only logged as an error and is still passed to the worker; success or
        // failure is reported solely through the Analyzer log. Both afterExecute overloads log the
        // same way, whichever one the worker calls.
        final String appId = getCurrentAppId();
        Analyzer.AnalyzerLogger.logEvent(appId,"worker","INIT_COMMON_WORKER",LogLevel2.NORMAL,"Prepare initCommonWorker");
        if(TextUtils.isEmpty(frameworkJsFile))
            Analyzer.AnalyzerLogger.logEvent(appId,"worker","INIT_COMMON_WORKER",LogLevel2.ERROR,"Common worker is empty");

        // The framework is loaded under this instance's id, the same id startApplication later
        // uses for the app context, with the options from WMLEnv.
        worker.initFrameworkWithCallback(mInstanceId, frameworkJsFile, urlKey, WMLEnv.getOptions(), new ExecuteCallback() {
            @Override
            public void beforeExecute() {

            }

            @Override
            public void afterExecute(boolean success) {
                if (success)
                    Analyzer.AnalyzerLogger.logEvent(appId, "worker", "INIT_COMMON_WORKER", LogLevel2.NORMAL,"initCommonWorker success");
                else
                    Analyzer.AnalyzerLogger.logEvent(appId, "worker", "INIT_COMMON_WORKER", LogLevel2.ERROR,"initCommonWorker failed");
            }

            @Override
            public void afterExecute(boolean success, String id) {
                if (success)
                    Analyzer.AnalyzerLogger.logEvent(appId, "worker", "INIT_COMMON_WORKER", LogLevel2.NORMAL,"initCommonWorker success");
                else
                    Analyzer.AnalyzerLogger.logEvent(appId, "worker", "INIT_COMMON_WORKER", LogLevel2.ERROR,"initCommonWorker failed");
            }
        });
    }

    /**
     * 初始化DSL框架代码
     */
    @Override
    public void initDSLWorker(String frameworkJsFile,String urlKey) {
        // Records "workerLoaded" before loading starts; the success branch below records
        // "workerComplete", so the two stages bracket DSL framework loading in PerfLog.
        if(bridgeListenerRef!=null && bridgeListenerRef.get()!=null){
            bridgeListenerRef.get().recordStage("workerLoaded");
        }
        final String appId = getCurrentAppId();
        Analyzer.AnalyzerLogger.logEvent(appId,"worker","INIT_DSL_WORKER",LogLevel2.NORMAL,"Prepare initDSLWorker");
        if(TextUtils.isEmpty(frameworkJsFile))
            Analyzer.AnalyzerLogger.logEvent(appId,"worker","INIT_DSL_WORKER",LogLevel2.ERROR,"DSL worker is empty");
        worker.initFrameworkWithCallback(mInstanceId, frameworkJsFile, urlKey, WMLEnv.getOptions(), new ExecuteCallback() {
            @Override
            public void beforeExecute() {

            }

            @Override
            public void afterExecute(boolean success) {
                // Only the single-argument overload records "workerComplete"; the two-argument
                // overload only logs.
                if (success) {
                    if(bridgeListenerRef!=null && bridgeListenerRef.get()!=null){
                        bridgeListenerRef.get().recordStage("workerComplete");
                    }
                    Analyzer.AnalyzerLogger.logEvent(appId, "worker", "INIT_DSL_WORKER", LogLevel2.NORMAL,"initDSLWorker success");
                } else
                    Analyzer.AnalyzerLogger.logEvent(appId, "worker", "INIT_DSL_WORKER", LogLevel2.ERROR,"initDSLWorker failed");
            }

            @Override
            public void afterExecute(boolean success, String id) {
                if (success)
                    Analyzer.AnalyzerLogger.logEvent(appId, "worker", "INIT_DSL_WORKER", LogLevel2.NORMAL,"initDSLWorker success");
                else
                    Analyzer.AnalyzerLogger.logEvent(appId, "worker", "INIT_DSL_WORKER", LogLevel2.ERROR,"initDSLWorker failed");
            }
        });
    }

    /**
     * 初始化module api
     */
    @Override
    public void initModuleApi(String js,String url) {
        // Loads module API script into the same instance context as the frameworks. Like the other
        // init methods it does not stop on empty input, and it reports only to the log.
        final String appId = getCurrentAppId();
        Analyzer.AnalyzerLogger.logEvent(appId,"worker","INIT_MODULE_API",LogLevel2.NORMAL,"Prepare initModuleApi");
        if(TextUtils.isEmpty(js))
            Analyzer.AnalyzerLogger.logEvent(appId,"worker","INIT_MODULE_API",LogLevel2.ERROR,"Module api is empty");
        worker.initFrameworkWithCallback(mInstanceId, js, url, WMLEnv.getOptions(), new ExecuteCallback() {
            @Override
            public void beforeExecute() {

            }

            @Override
            public void afterExecute(boolean success) {
                if(success)
                    Analyzer.AnalyzerLogger.logEvent(appId, "worker", "INIT_MODULE_API", LogLevel2.NORMAL,"initModuleApi success");
                else
                    Analyzer.AnalyzerLogger.logEvent(appId, "worker", "INIT_MODULE_API", LogLevel2.ERROR,"initModuleApi failed");
            }

            @Override
            public void afterExecute(boolean success, String id) {
                if(success)
                    Analyzer.AnalyzerLogger.logEvent(appId, "worker", "INIT_MODULE_API", LogLevel2.NORMAL,"initModuleApi success");
                else
                    Analyzer.AnalyzerLogger.logEvent(appId, "worker", "INIT_MODULE_API", LogLevel2.ERROR,"initModuleApi failed");
            }
        });
    }

    /**
     * Executes app.js in a context keyed by mInstanceId. beforeExecute records "appActivating",
     * the callback gets onCompleted on success or onFailed("-1", "FAILED_TO_EXEC_APP_JS") on
     * failure, and when callback is null nothing is logged at all.
     */
    @Override
    public void startApplication(String appJsFile,String urlKey, final LaunchCallback callback) {
        final String appId = getCurrentAppId();
        Analyzer.AnalyzerLogger.logEvent(appId,"worker","CREATE_APP_CONTEXT",LogLevel2.NORMAL,"Prepare createAppContext");
        if(TextUtils.isEmpty(appJsFile))
            Analyzer.AnalyzerLogger.logEvent(appId,"worker","CREATE_APP_CONTEXT",LogLevel2.ERROR,"app.js is empty");
        // The bundle URL is set on the dummy SDK instance before the context is created, so it is
        // already in place while app.js runs.
        getDummySDKInstance().setBundleUrl(urlKey);
        worker.createContextWithCallback(mInstanceId, appJsFile, null,new ExecuteCallback() {
            @Override
            public void beforeExecute() {
                if(bridgeListenerRef!=null && bridgeListenerRef.get()!=null){
                    bridgeListenerRef.get().recordStage("appActivating");
                }
            }

            @Override
            public void afterExecute(boolean success) {
                if(callback != null) {
                    if (success) {
                        Analyzer.AnalyzerLogger.logEvent(appId, "worker", "CREATE_APP_CONTEXT", LogLevel2.NORMAL,"CreateAppContext success");
                        callback.onCompleted();
                    } else {
                        Analyzer.AnalyzerLogger.logEvent(appId, "worker", "CREATE_APP_CONTEXT", LogLevel2.ERROR,"CreateAppContext failed");
                        callback.onFailed("-1","FAILED_TO_EXEC_APP_JS");
                    }
                }
            }

            @Override
            public void afterExecute(boolean success, String id) {
                // In this overload the worker supplies the stage name as id, which is recorded in
                // PerfLog as is before the callback is told the result.
                if(bridgeListenerRef!=null && bridgeListenerRef.get()!=null){
                    bridgeListenerRef.get().recordStage(id);
                }
                if(callback != null) {
                    if (success) {
                        Analyzer.AnalyzerLogger.logEvent(appId, "worker", "CREATE_APP_CONTEXT", LogLevel2.NORMAL,"CreateAppContext success");
                        callback.onCompleted();
                    } else {
                        Analyzer.AnalyzerLogger.logEvent(appId, "worker", "CREATE_APP_CONTEXT", LogLevel2.ERROR,"CreateAppContext failed");
                        callback.onFailed("-1","FAILED_TO_EXEC_APP_JS");
                    }
                }
            }
        });
    }

    /**
     * Logs under mInstanceId, not the app id, and runs the plugin script in a separate context
     * named "plugin_" plus the instance id, for example "plugin_wml_3" for instance "wml_3", so
     * plugin code does not share the app context.
     */
    @Override
    public void startPluginContext(String pluginName, String pluginJsFile,String urlKey, final LaunchCallback callback) {
        final String appId = mInstanceId;
        Analyzer.AnalyzerLogger.logEvent(appId,"worker","CREATE_PLUGIN_CONTEXT",LogLevel2.NORMAL,"Prepare createPluginContext");
        if(TextUtils.isEmpty(pluginJsFile))
            Analyzer.AnalyzerLogger.logEvent(appId,"worker","CREATE_PLUGIN_CONTEXT",LogLevel2.ERROR,"plugin.js is empty");
        worker.createContextWithCallback("plugin_" + mInstanceId, pluginJsFile, null,new ExecuteCallback() {
            @Override
            public void beforeExecute() {

            }

            @Override
            public void afterExecute(boolean success) {
                if(callback != null) {
                    if (success) {
                        Analyzer.AnalyzerLogger.logEvent(appId, "worker", "CREATE_PLUGIN_CONTEXT", LogLevel2.NORMAL,"createPluginContext success");
                        callback.onCompleted();
                    } else {
                        Analyzer.AnalyzerLogger.logEvent(appId, "worker", "CREATE_PLUGIN_CONTEXT", LogLevel2.ERROR,"createPluginContext failed");
                        callback.onFailed("-1", "FAILED_TO_EXEC_PLUGIN_JS");
                    }
                }
            }

            @Override
            public void afterExecute(boolean success, String id) {
                if(callback != null) {
                    if (success) {
                        Analyzer.AnalyzerLogger.logEvent(appId, "worker", "CREATE_PLUGIN_CONTEXT", LogLevel2.NORMAL,"createPluginContext success");
                        callback.onCompleted();
                    } else {
                        Analyzer.AnalyzerLogger.logEvent(appId, "worker", "CREATE_PLUGIN_CONTEXT", LogLevel2.ERROR,"createPluginContext failed");
                        callback.onFailed("-1", "FAILED_TO_EXEC_PLUGIN_JS");
                    }
                }
            }
        });
    }

    @Override
    public void handleWorkerNotification(InvokeRequest request) {
        if(request != null) {
            // Only "runtimeReady", "ready" and "contextReady" are acted on, and all other method
            // names fall through silently. "ready" also records the "workerReady" stage in
            // PerfLog.
            switch (request.methodName) {
                case "runtimeReady":
                    Analyzer.AnalyzerLogger.logEvent(getCurrentAppId(), "worker", "RUNTIME_READY", LogLevel2.NORMAL, "AppWorker.runtimeReady invoked. Params: "+request.params);
                    break;
                case "ready":
                    if(bridgeListenerRef!=null && bridgeListenerRef.get()!=null){
                        bridgeListenerRef.get().recordStage("workerReady");
                    }
                    Analyzer.AnalyzerLogger.logEvent(getCurrentAppId(), "worker", "READY", LogLevel2.NORMAL, "AppWorker.ready invoked. Params: "+request.params);
                    break;
                case "contextReady":
                    Analyzer.AnalyzerLogger.logEvent(getCurrentAppId(), "worker", "CONTEXT_READY", LogLevel2.NORMAL, "AppWorker.ready contextReady. Params: "+request.params);
                    break;
            }
        }
    }

    @Override
    public void registerValidateProcessor(WMLAPIValidateProcessor processor) {
        validateProcessor=processor;
    }

    @Override
    public WMLAPIValidateProcessor getValidateProcessor() {
        return validateProcessor;
    }

    @Override
    public void setFetchListener(WMLFetchListener listener){
        fetchListener=listener;
    }

    @Override
    public AppInstance.WMLFetchListener getFetchListener(){
        return fetchListener;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Bridge入口，将调用分发到对应的AppInstance或AppRenderer
     */
    @Override
    public Object dispatchInvokeBridge(String params, String url, String callback) {
        // url carries the JSON request and params carries the caller's page id. Any parse or
        // routing failure is caught by the outer handler, logged, and turned into a null return.
        try {
            JSONObject p = null;
            try {
                p = JSONObject.parseObject(url);
            } catch (Exception e) {
                Log.e(TAG, "dispatchInvokeBridge.parseObject exception:", e);
                throw e;
            }
            // Unwraps a WindVane call by replacing url with the inner params JSON and moving its
            // "name" key to "method". For example
            // {"method":"wmlWindvane.call","params":"{\"name\":\"A.b\",\"x\":1}"} becomes
            // {"x":1,"method":"A.b"}.
            if ("wmlWindvane.call".equals(p.getString("method"))) {
                url = p.getString("params");
                if (!TextUtils.isEmpty(url)) {
                    JSONObject windVaneUrlJson = (JSONObject) JSONObject.parse(url);
                    windVaneUrlJson.put("method", windVaneUrlJson.remove("name"));
                    url = windVaneUrlJson.toJSONString();
                }
            }
            // A real page id routes to that page's renderer, and an unknown page id returns null
            // without falling back. An empty id, the literal "undefined" sent by JS, or
            // "AppWorker" goes to the instance-level invoke manager.
            if (!TextUtils.isEmpty(params)
                    && !"undefined".equals(params)
                    && !"AppWorker".equals(params)) {
                AppRenderer pageRenderer = getPageRenderer(params);
                if (pageRenderer != null) {
                    return pageRenderer.invokeBridge(url, callback);
                }
            } else {
                return invokeBridge(url, callback);
            }
        } catch (Exception e) {
            Log.e(TAG, "dispatchInvokeBridge exception:", e);
        }
        return null;
    }

    /**
     * 执行API方法调用，内部转发给InvokeManager处理。
     */
    @Override
    public Object invokeBridge(String url, String callback) {
        // Handles calls that belong to no page, and returns whatever the subclass's invoke manager
        // produces for the request.
        return getInvokeManager().invokeBridge(url, callback);
    }

    /**
     * Returns null both when the subclass has no page map and when the id is not registered.
     */
    @Override
    public AppRenderer getPageRenderer(String pageId) {
        if(getPageRenderers() != null) {
            return getPageRenderers().get(pageId);
        }
        return null;
    }

    /**
     * Wraps the builder's map as {action:"EVENT", result:...} and addresses it to the "Global"
     * target instead of a page or the worker.
     */
    @Override
    public void sendGlobalEvent(MessageBuilder e) {
        Map<String, Object> msg = new HashMap<>();
        msg.put("action", "EVENT");
        Map<String, Object> result = e.toMap();
        msg.put("result", result);

        BridgeManager.getInstance().sendMessage(getInstanceId(),"Global",msg);
    }

    @Override
    public void sendEvent(String pageId, MessageBuilder e) {
        Map<String, Object> msg = new HashMap<>();
        msg.put("action", "EVENT");
        Map<String, Object> result = e.toMap();
        msg.put("result", result);

        // An empty or null page id sends the event to the app's JS worker rather than to a page.
        if(TextUtils.isEmpty(pageId)) {
            pageId = "AppWorker";
        }

        BridgeManager.getInstance().sendMessage(getInstanceId(),pageId,msg);
    }

    /**
     * A missing map, a null id or an unknown page is ignored. The active flag set here decides
     * which pages receive the Activity callbacks forwarded below.
     */
    @Override
    public void setPageActive(String pageId, boolean isActive) {
        if(getPageRenderers() != null && pageId != null) {
            AppRenderer renderer = getPageRenderers().get(pageId);
            if(renderer != null) {
                renderer.setActive(isActive);
            }
        }
    }

    @Override
    public String getInstanceId() {
        return mInstanceId;
    }

    protected AppInstance.ActivityLifecycleProxy activityLifecycleProxy;
    @CallSuper
    @Override
    public AppInstance.ActivityLifecycleProxy getActivityLifecycleProxy() {
        if (activityLifecycleProxy == null) {
            activityLifecycleProxy = new ActivityLifecycleForwarder();
        }
        return activityLifecycleProxy;
    }

    /**
     * Does nothing when the subclass has no dummy SDK instance, so no listener is installed in
     * that case.
     */
    @Override
    public void setWorkerStateListener(AppWorker.WorkerStateListener listener) {
        IDummyInstance dummySDKInstance = getDummySDKInstance();
        if (dummySDKInstance != null) {
            dummySDKInstance.setWorkerStateListener(listener);
        }
    }

    /**
     * Every callback follows one pattern: log through IWMLLogService if it is registered, notify
     * the instance's invoke manager, then notify the invoke manager of each page whose isActive()
     * is true. Inactive pages never see these Activity events.
     */
    protected class ActivityLifecycleForwarder implements AppInstance.ActivityLifecycleProxy {

        @Override
        public void onActivityCreate() {
            IWMLLogService logService = WMLServiceManager.getService(IWMLLogService.class);
            if (logService != null) {
                logService.logi(AbstractAppInstance.this.getClass().getSimpleName(),
                        "[ActivityLifeCycle]onActivityCreate");
            }

            if (getInvokeManager() != null) {
                getInvokeManager().onActivityCreate();
            }

            // The map is iterated directly, and a renderer whose invoke manager is null is not
            // guarded against here, unlike the instance-level invoke manager.
            if(getPageRenderers() != null) {
                for (AppRenderer pr : getPageRenderers().values()) {
                    if (pr.isActive()) {
                        pr.getInvokeManager().onActivityCreate();
                    }
                }
            }
        }

        @Override
        public void onActivityStart() {
            IWMLLogService logService = WMLServiceManager.getService(IWMLLogService.class);
            if (logService != null) {
                logService.logi(AbstractAppInstance.this.getClass().getSimpleName(),
                        "[ActivityLifeCycle]onActivityStart");
            }

            if (getInvokeManager() != null) {
                getInvokeManager().onActivityStart();
            }

            if(getPageRenderers() != null) {
                for (AppRenderer pr : getPageRenderers().values()) {
                    if (pr.isActive()) {
                        pr.getInvokeManager().onActivityStart();
                    }
                }
            }
        }

        @Override
        public void onActivityPause() {
            IWMLLogService logService = WMLServiceManager.getService(IWMLLogService.class);
            if (logService != null) {
                logService.logi(AbstractAppInstance.this.getClass().getSimpleName(),
                        "[ActivityLifeCycle]onActivityPause");
            }

            if (getInvokeManager() != null) {
                getInvokeManager().onActivityPause();
            }

            if(getPageRenderers() != null) {
                for (AppRenderer pr : getPageRenderers().values()) {
                    if (pr.isActive()) {
                        pr.getInvokeManager().onActivityPause();
                    }
                }
            }
        }

        @Override
        public void onActivityResume() {
            IWMLLogService logService = WMLServiceManager.getService(IWMLLogService.class);
            if (logService != null) {
                logService.logi(AbstractAppInstance.this.getClass().getSimpleName(),
                        "[ActivityLifeCycle]onActivityResume");
            }

            if (getInvokeManager() != null) {
                getInvokeManager().onActivityResume();
            }

            if(getPageRenderers() != null) {
                for (AppRenderer pr : getPageRenderers().values()) {
                    if (pr.isActive()) {
                        pr.getInvokeManager().onActivityResume();
                    }
                }
            }
        }

        @Override
        public void onActivityStop() {
            IWMLLogService logService = WMLServiceManager.getService(IWMLLogService.class);
            if (logService != null) {
                logService.logi(AbstractAppInstance.this.getClass().getSimpleName(),
                        "[ActivityLifeCycle]onActivityStop");
            }

            if (getInvokeManager() != null) {
                getInvokeManager().onActivityStop();
            }

            if(getPageRenderers() != null) {
                for (AppRenderer pr : getPageRenderers().values()) {
                    if (pr.isActive()) {
                        pr.getInvokeManager().onActivityStop();
                    }
                }
            }
        }

        /**
         * Forwards the destroy to the instance and to the active pages first, and only then drops
         * this instance's references, so the invoke managers still run against a live context.
         */
        @Override
        public void onActivityDestroy() {
            IWMLLogService logService = WMLServiceManager.getService(IWMLLogService.class);
            if (logService != null) {
                logService.logi(AbstractAppInstance.this.getClass().getSimpleName(),
                        "[ActivityLifeCycle]onActivityDestroy");
            }
            if (getInvokeManager() != null) {
                getInvokeManager().onActivityDestroy();
            }

            if(getPageRenderers() != null) {
                for (AppRenderer pr : getPageRenderers().values()) {
                    if (pr.isActive()) {
                        pr.getInvokeManager().onActivityDestroy();
                    }
                }
            }

            // 释放对性能分析器与context的引用
            performanceAnalysis = null;
            // After this, bridge usage statistics stop being committed and onActivityResult skips
            // its broadcast.
            mContext = null;
        }

        /**
         * Besides forwarding to the instance and the active pages, it re-broadcasts the result
         * intent locally so that other listeners in the process can pick it up.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            IWMLLogService logService = WMLServiceManager.getService(IWMLLogService.class);
            if (logService != null) {
                logService.logi(AbstractAppInstance.this.getClass().getSimpleName(),
                        "[ActivityLifeCycle]onActivityResult");
            }
            if (getInvokeManager() != null) {
                getInvokeManager().onActivityResult(requestCode, resultCode, data);
            }

            if(getPageRenderers() != null) {
                for (AppRenderer pr : getPageRenderers().values()) {
                    if (pr.isActive()) {
                        pr.getInvokeManager().onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
            // 将结果通过本地广播转发，原Uri放入extra中
            if(mContext != null && data != null){
                // Mutates the caller's intent: it sets the action, adds the request and result
                // codes as extras, copies the data URI into an extra as a string, then clears the
                // data. A broadcast filter matching on action alone then receives it whatever the
                // URI scheme. The step is skipped when there is no result intent or the context
                // was cleared.
                data.setAction("windmill.ACTION_ON_ACTIVITY_RESULT_FILTER");
                data.putExtra("windmill.ACTION_request_code",requestCode);
                data.putExtra("windmill.ACTION_result_code",resultCode);
                data.putExtra("windmill.ACTION_result_uri",data.getDataString());
                data.setData(null);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(data);
            }

        }

        /**
         * Forwarded like the other callbacks, then announced through a local broadcast with action
         * "actionRequestPermissionsResult" that carries the request code, the permission names and
         * the grant results as extras.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            IWMLLogService logService = WMLServiceManager.getService(IWMLLogService.class);
            if (logService != null) {
                logService.logi(AbstractAppInstance.this.getClass().getSimpleName(),
                        "[ActivityLifeCycle]onRequestPermissionsResult");
            }
            if (getInvokeManager() != null) {
                getInvokeManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            if(getPageRenderers() != null) {
                for (AppRenderer pr : getPageRenderers().values()) {
                    if (pr.isActive()) {
                        pr.getInvokeManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            }
            Intent intent = new Intent(
                    "actionRequestPermissionsResult");
            intent.putExtra("requestCode", requestCode);
            intent.putExtra("permissions", permissions);
            intent.putExtra("grantResults", grantResults);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * Builds {action:"LIFECYCLE", result:{lifecycle, options}}, where options is the raw result
     * object. A null or empty page id addresses the app worker, which is how app-level events are
     * sent.
     */
    private void sendLifecycleEvent(String pageId, String lifecycle, Object result) {
        Map<String, Object> msg = new HashMap<>();
        Map<String, Object> ret = new HashMap<>();
        ret.put("lifecycle", lifecycle);
        ret.put("options", result);
        msg.put("action", "LIFECYCLE");
        msg.put("result", ret);

        if (TextUtils.isEmpty(pageId)) {
            pageId = "AppWorker";
        }
        BridgeManager.getInstance().sendMessage(getInstanceId(), pageId ,msg);
    }

    private AppInstance.AppLifecycleProxy appLifecycleProxy;

    @Override
    public AppInstance.AppLifecycleProxy getAppLifecycleProxy() {
        // Built once and cached; every app-level event below passes a null page id so it reaches
        // the worker, while page events carry the page's id.
        if(appLifecycleProxy == null) {
            getCurrentAppId();
            appLifecycleProxy =  new AppInstance.AppLifecycleProxy() {

                @Override
                public void onAppLaunch(Object result) {
                    sendLifecycleEvent(null, "app:launch", result);
                    Analyzer.AnalyzerLogger.logEvent(getCurrentAppId(),"AppLifecycle","ON_APP_LAUNCH",LogLevel2.NORMAL,"onAppLaunch");
                }

                @Override
                public void onAppShow(Object result) {
                    sendLifecycleEvent(null, "app:show", result);
                    Analyzer.AnalyzerLogger.logEvent(getCurrentAppId(),"AppLifecycle","ON_APP_SHOW",LogLevel2.NORMAL,"onAppShow");
                }

                @Override
                public void onAppHide(Object result) {
                    sendLifecycleEvent(null, "app:hide", result);
                    Analyzer.AnalyzerLogger.logEvent(getCurrentAppId(),"AppLifecycle","ON_APP_HIDE",LogLevel2.NORMAL,"onAppHide");
                }

                @Override
                public void onAppError(Object result) {
                    sendLifecycleEvent(null, "app:error", result);
                    Analyzer.AnalyzerLogger.logEvent(getCurrentAppId(),"AppLifecycle","ON_APP_ERROR",LogLevel2.ERROR,"onAppError");
                }

                @Override
                public void onAppPageNotFound(Object result) {
                    sendLifecycleEvent(null, "app:pagenotfound", result);
                    Analyzer.AnalyzerLogger.logEvent(getCurrentAppId(),"AppLifecycle","ON_PAGE_NOT_FOUND",LogLevel2.NORMAL,"onAppPageNotFound");
                }

                @Override
                public void onPageLoad(String pageId, Object result) {
                    sendLifecycleEvent(pageId, "page:load", result);
                    Analyzer.AnalyzerLogger.logEvent(getCurrentAppId(),"AppLifecycle","ON_PAGE_LOAD",LogLevel2.NORMAL,"onPageLoad");
                }

                @Override
                public void onPageReady(String pageId, Object result) {
                    sendLifecycleEvent(pageId, "page:ready", result);
                    Analyzer.AnalyzerLogger.logEvent(getCurrentAppId(),"AppLifecycle","ON_PAGE_READY",LogLevel2.NORMAL,"onPageReady");
                }

                // Besides the JS event, this moves the shown page's invoke manager into the
                // resumed state, independent of the Activity lifecycle. Each lookup step is
                // null-checked, so an unknown page only sends the event.
                @Override
                public void onPageShow(String pageId, Object result) {
                    sendLifecycleEvent(pageId, "page:show", result);
                    //设置pageRender回调到前台
                    if(pageId != null && getPageRenderers() != null && getPageRenderers().get(pageId) != null &&
                            getPageRenderers().get(pageId).getInvokeManager() != null) {
                        getPageRenderers().get(pageId).getInvokeManager().onActivityResume();
                    }
                    Analyzer.AnalyzerLogger.logEvent(getCurrentAppId(),"AppLifecycle","ON_PAGE_SHOW",LogLevel2.NORMAL,"onPageShow");
                }

                // Sends the JS event first, then pauses the page's invoke manager, and finally
                // hands the page to the subclass through releasePage. The pause is done while the
                // renderer can still be found through getPageRenderers().
                @Override
                public void onPageHide(String pageId, Object result) {
                    sendLifecycleEvent(pageId, "page:hide", result);
                    //设置pageRender回调到后台
                    if(pageId != null && getPageRenderers() != null && getPageRenderers().get(pageId) != null &&
                            getPageRenderers().get(pageId).getInvokeManager() != null) {
                        getPageRenderers().get(pageId).getInvokeManager().onActivityPause();
                    }
                    releasePage(pageId);
                    Analyzer.AnalyzerLogger.logEvent(getCurrentAppId(),"AppLifecycle","ON_PAGE_HIDE",LogLevel2.NORMAL,"onPageHide");
                }

                @Override
                public void onPageUnload(String pageId, Object result) {
                    sendLifecycleEvent(pageId, "page:unload", result);
                    Analyzer.AnalyzerLogger.logEvent(getCurrentAppId(),"AppLifecycle","ON_PAGE_UNLOAD",LogLevel2.NORMAL,"onPageUnload");
                }

                @Override
                public void onPagePullDownRefresh(String pageId, Object result) {
                    sendLifecycleEvent(pageId, "page:pullDownRefresh", result);
                }
            };
        }
        return appLifecycleProxy;
    }

    /**
     * Calls into JS synchronously under this instance's id and returns the raw string result from
     * BridgeManager.
     */
    public String invokeBridgeSync(String json) {
        return BridgeManager.getInstance().invokeSync(mInstanceId,json,null);
    }

    /**
     * Falls back to "Unknown AppId" when "appId" is missing or empty, so log events always carry a
     * non-empty app id.
     */
    @Override
    public String getCurrentAppId() {
        return !TextUtils.isEmpty((String) launchParams.get("appId")) ? (String)launchParams.get("appId"): "Unknown AppId";
    }

    /**
     * Sends the module table once as a single worker event of type "registerModules". When
     * CommonUtils2 returns null, nothing is sent.
     */
    @Override
    public void registerAvailableModules() {
        Map<String, Object> registerModuleObject = CommonUtils2.fetchAvailableModules(getContext());
        if (registerModuleObject != null) {
            Map<String, Object> event = new ArrayMap<>();
            event.put("type", "registerModules");
            event.put("data", registerModuleObject);
            Map<String, Object> msg = new ArrayMap<>();
            msg.put("action", "EVENT");
            msg.put("result", event);

            BridgeManager.getInstance().sendMessage(getInstanceId(), "AppWorker", msg);
        }
    }

    @Override
    public void registerExtraModulesMapping() {
        JSONArray scopeList =  WMLEnv.getScopeList();
        if(scopeList != null) {
            // Sends one "registerModuleAPI" event per scope list entry, in list order, so a list
            // of three modules produces three separate messages to the worker. A null list sends
            // nothing.
            for (int i = 0; i < scopeList.size(); i++) {
                JSONObject module = scopeList.getJSONObject(i);
                JSONObject event = new JSONObject();
                event.put("type", "registerModuleAPI");
                event.put("data", module);
                Map<String, Object> msg = new JSONObject();
                msg.put("action", "EVENT");
                msg.put("result", event);
                BridgeManager.getInstance().sendMessage(getInstanceId(), "AppWorker", msg);
            }
        }
    }

    /**
     * 释放指定页面，在页面进入后台时调用。
     */
    protected abstract void releasePage(String pageId);

    /**
     * Set through registerPagePerformanceUT and cleared on Activity destroy. While it is null,
     * commitBridgeInvokeUT records nothing.
     */
    @Nullable
    public PerformanceAnalysis performanceAnalysis;

    /**
     * 注册页面性能UT分析器
     */
    @Override
    public void registerPagePerformanceUT(@Nullable PerformanceAnalysis performanceAnalysis) {
        // Passing null turns off bridge invoke statistics for this instance.
        this.performanceAnalysis = performanceAnalysis;
    }

    /**
     * 提交页面api调用的统计
     */
    @Override
    public void commitBridgeInvokeUT(@NonNull String moduleName, @NonNull String moduleFunc,
                                     @Nullable BridgeResult callBack, @Nullable String bridgeType) {
        // Records the module, function and bridge type, plus the result's status text, or null
        // when no result object is given.
        if (this.performanceAnalysis != null) {
            this.performanceAnalysis.commitBridgeInvoke(moduleName, moduleFunc,
                    (callBack == null ? null : callBack.statusText()),
                    bridgeType);
        }
    }

}
