/*
 * Static entry point to the engine: init records a debug flag and the application context once,
 * and the class keeps one TemplateManager per business code in a shared map. View creation and
 * data binding go to the ViewFactory singleton. Registration of functions, event listeners,
 * expression parsers, the HTTP loader and the logger goes to DinamicRegistry, lookups go to
 * FunctionHandlerRegistry, and template downloads go to TemplateDownloader. All state is static,
 * so every caller in the process shares the same flag, context and managers.
 */
package com.taobao.android.dinamic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamic.dinamic.DinamicEventHandler;
import com.taobao.android.dinamic.dinamic.DinamicEventListener;
import com.taobao.android.dinamic.dinamic.DinamicFunction;
import com.taobao.android.dinamic.exception.DinamicException;
import com.taobao.android.dinamic.expression.parser.ExpressionParser;
import com.taobao.android.dinamic.log.IDinamicLog;
import com.taobao.android.dinamic.log.LogManager;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.tempate.DinamicTemplateDownloaderCallback;
import com.taobao.android.dinamic.tempate.TemplateDownloader;
import com.taobao.android.dinamic.tempate.manager.TemplateCache;
import com.taobao.android.dinamic.view.DinamicView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DinamicFacade {

    public static final String TAG = "Dinamic";


    /**
     * Set by init, and false until init runs, so isDebugable reports false before then.
     */
    private static boolean debugMode;

    /**
     * application上下文
     */
    private static Context appContext;

    /**
     * Keyed by business code; filled by init and getManager, and entries are dropped one at a time
     * by removeManager.
     */
    private static Map<String, TemplateManager> managers = new HashMap<String, TemplateManager>();



    private static boolean init = false;

    /**
     * 初始化方法
     *
     * @param context   应用上下文
     * @param debugMode 调试模式
     */
    public static void init(Context context, boolean debugMode) {
        // Only the first completed init takes effect; later calls return here, so a different
        // debug flag or context passed afterwards is ignored.
        if (init) {
            return;
        }
        DinamicFacade.debugMode = debugMode;
        // The application context is stored rather than the one passed in; a null context throws
        // here, after debugMode is already written but before init is set, so a later call can
        // retry.
        appContext = context.getApplicationContext();

        // Pre-creates the manager for the "default" code, so getManager("default") returns this
        // instance instead of building one.
        managers.put("default", TemplateManager.newInstance("default"));

        LogManager.init("monitor");

        // Set last, so an exception in any earlier step leaves the class uninitialised.
        init = true;
    }

    /**
     * Creates a manager on first request and caches it; repeated calls with the same code return
     * the same instance until removeManager drops it.
     */
    public static TemplateManager getManager(String bizCode) {
        if (managers.containsKey(bizCode)) {
            return managers.get(bizCode);
        }

        TemplateManager manager = TemplateManager.newInstance(bizCode);
        managers.put(bizCode, manager);

        return manager;
    }


    /**
     * 获取调试模式标志
     *
     * @return true: 调试模式
     */
    public static boolean isDebugable() {
        return debugMode;
    }

    public static DinamicView createView(Context context, ViewGroup vg, DinamicTemplate child) {
        return ViewFactory.getInstance().createView(context, vg, child);
    }

    public static DinamicView bindView(View dinamicView, Object data) {
        
        return ViewFactory.getInstance().bindData(dinamicView, data);
    }
    
    public static DinamicView bindViewJson(View dinamicView, JSONObject jsonData) {
        
        return ViewFactory.getInstance().bindJsonData(dinamicView, jsonData);
    }
    
    @Deprecated
    public static DinamicView bindViewWithMode(View dinamicView, Object data, boolean arraySupport) {
        // True sends binding down the legacy path, the same as bindViewLegacy; false behaves
        // exactly like bindView.
        if (arraySupport) {
            return ViewFactory.getInstance().bindDataLegacy(dinamicView, data);
        }
        return ViewFactory.getInstance().bindData(dinamicView, data);
    }
    
    public static DinamicView bindViewLegacy(View dinamicView, Object data) {
        
        return ViewFactory.getInstance().bindDataLegacy(dinamicView, data);
    }

    public static DinamicView bindViewWithData(View dinamicView, Object data, Object parentData) {
        
        return ViewFactory.getInstance().bindDataWithParent(dinamicView, data, parentData);
    }

    @Deprecated
    public static void registerFunctionLegacy(String functionName, DinamicFunction function) throws DinamicException {
        DinamicRegistry.getInstance().registerFunction(functionName, function);
    }

    public static void registerFunction(String functionName, DinamicFunction function) throws DinamicException {
        DinamicRegistry.getInstance().registerFunction(functionName, function);
    }

    @Deprecated
    public static void registerEventListenerLegacy(String name, DinamicEventListener eventListener) throws DinamicException {
        DinamicRegistry.getInstance().registerEventListener(name, eventListener);
    }

    public static void registerEventListener(String name, DinamicEventListener eventListener) throws DinamicException {
        DinamicRegistry.getInstance().registerEventListener(name, eventListener);
    }

    /**
     * DinamicViewBinder calls this with a view's type name to find the function that applies that
     * view's attributes.
     */
    public static DinamicFunction getFunction(String functionName) {
        return FunctionHandlerRegistry.getFunction(functionName);
    }

    public static DinamicEventHandler getEventHandler(String listenerName) {
        return FunctionHandlerRegistry.getEventHandler(listenerName);
    }

    public static void registerExpressionParser(String prefix, ExpressionParser expressionParser) throws DinamicException {
        DinamicRegistry.getInstance().registerExpressionParser(prefix, expressionParser);
    }

    @Deprecated
    public static void setHttpLoaderLegacy(TemplateCache.HttpLoader loader){
        DinamicRegistry.getInstance().setHttpLoader(loader);
    }

    public static void setHttpLoader(TemplateCache.HttpLoader loader){
        DinamicRegistry.getInstance().setHttpLoader(loader);
    }

    public static void setLogger(IDinamicLog logger) {
        DinamicRegistry.getInstance().setLogger(logger);
    }

    public static void downloadTemplates(List<DinamicTemplate> dinamicTemplates, DinamicTemplateDownloaderCallback callback) {
        TemplateDownloader.getInstance().downloadTemplates(dinamicTemplates, callback);
    }

    @Deprecated
    public static void setLoggerLegacy(IDinamicLog logger) {
        
    }

    @Deprecated
    public static void legacyNoopA(String bizCode) throws DinamicException {

    }
    @Deprecated
    public static void legacyNoopB(String bizCode) throws DinamicException {

    }
    @Deprecated
    public static void legacyNoopC(String bizCode) throws DinamicException {

    }
    @Deprecated
    public static void legacyNoopD(String bizCode) throws DinamicException {

    }

    public static boolean hasEnabledFeature(String feature){
        return false;
    }

    /**
     * Returns null until init or setContext has stored a context.
     */
    public static Context getContext() {
        return appContext;
    }

    /**
     * Stores the given context as is, without converting it to the application context as init
     * does, and leaves the init flag untouched.
     */
    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * After removal, the next getManager call for this code builds a fresh manager; this also
     * applies to "default".
     */
    public static void removeManager(String bizCode) {
        managers.remove(bizCode);
    }
}
