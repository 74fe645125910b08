/*
 * Routes bridge API calls from a page to plugin classes registered by name, and falls back to WV
 * plugins when no such class is registered. A call passes the synchronous QAP auth checks, then
 * the asynchronous ones, then invokeMethod. invokeMethod finds a public method by reflection and
 * either invokes it on the caller's thread or queues it as a handler message. Class registrations
 * and auth checks are static and shared by every manager, while plugin instances, the callback
 * cache and the WV entry manager belong to one page. Failures return a JSON envelope at once and,
 * when a callback exists, also post a message so that the main thread reports the error through
 * the callback.
 */
package com.taobao.qianniu.qap.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVAsyncAuthCheck;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJSAPIAuthCheck;
import android.taobao.windvane.jsbridge.WVJsbridgeService;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.taobao.qianniu.qap.container.IPageContext;
import com.taobao.qianniu.qap.exceptions.BridgeException;
import com.taobao.qianniu.qap.utils.QapLogUtils;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Both handlers use this object as their Handler.Callback, so handleMessage runs on the main
 * thread for messages sent to mHandler and on the shared background thread for messages sent to
 * mThreadHandler.
 */
public class ApiPluginManager implements Handler.Callback {

    /**
     * Message types read by handleMessage. NO_METHOD, EXCEPTION and NO_PERMISSION carry an error
     * back to a callback, and CLOSE is the only type accepted with a null payload.
     */
    public static final int CALL_EXECUTE = 0;
    public static final int CALL_WV_PLUGIN = 1;
    public static final int NO_METHOD = 2;
    public static final int EXCEPTION = 3;
    public static final int NO_PERMISSION = 6;
    public static final int CLOSE = 7;

    private static final String TAG = "ApiPluginManager";

    /**
     * Bound to the main looper; carries UI-annotated calls, WV plugin calls and every error
     * report.
     */
    private Handler mHandler;
    /**
     * Bound to the shared background thread; carries plugin methods that return void and are not
     * marked for the UI thread.
     */
    private Handler mThreadHandler;
    /**
     * One thread for all managers, started when the class loads, so background calls from every
     * page run one at a time in posting order.
     */
    private static HandlerThread sHandlerThread = new HandlerThread("ApiPluginManager");

    private IWVWebView webView;
    /**
     * Holds one instance per registered name, created on first use by getOrCreatePlugin and reused
     * for later calls and lifecycle events.
     */
    private Map<String, BridgePlugin> pluginInstances = new ConcurrentHashMap<>();
    /**
     * Holds the callbacks of calls that took a CallbackContext, keyed by className or by request
     * code plus className, so that onActivityResult can find them. Beyond 30 entries the least
     * recently used one is dropped, and that result then falls back to the callback passed in.
     */
    private LruCache<String, CallbackContext> callbackCache = new LruCache<>(30);
    private IPageContext pageContext;

    /**
     * Static registry from API class name to plugin class, shared by all managers; a change
     * affects instances created afterwards, not ones already in pluginInstances.
     */
    private static Map<String, Class<? extends BridgePlugin>> pluginMap = new ConcurrentHashMap<>();
    /**
     * Checks run in order until one returns true, and an empty list means every call is refused.
     * The copy-on-write lists let add and remove run while dispatchCall iterates.
     */
    private static List<QAPApiAuthCheck> apiAuthChecks = new CopyOnWriteArrayList<>();
    private static List<QAPAsyncApiAuthCheck> asyncApiAuthChecks = new CopyOnWriteArrayList<>();

    // WindVane plugin entries, created lazily
    private WVPluginEntryManager wvEntryManager;

    static {
        // Started before any constructor calls getLooper on it, because getLooper returns null for
        // a thread that was never started.
        sHandlerThread.start();
    }

    public ApiPluginManager(IPageContext pageContext) {
        this.pageContext = pageContext;
        mHandler = new Handler(Looper.getMainLooper(), this);
        mThreadHandler = new Handler(sHandlerThread.getLooper(), this);
    }

    /**
     * Set this before any call falls through to a WV plugin: the WV entry manager keeps the web
     * view it was created with. The CALL_WV_PLUGIN callback and fireEvent read this field when
     * they run.
     */
    public void setWebView(IWVWebView webView) {
        this.webView = webView;
    }

    /**
     * Replaces any class already registered under the same name.
     */
    public static void registerPlugin(String name, Class<? extends BridgePlugin> clazz) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("className must not blank.");
        }

        if (clazz == null) {
            throw new IllegalArgumentException("clazz must not blank.");
        }

        pluginMap.put(name, clazz);
    }

    /**
     * get all plugin names
     * 获取所有插件名
     */
    public static Set<String> getPluginClassNames() {
        // Returns the live key view of the concurrent map, so it reflects later register and
        // unregister calls.
        return pluginMap.keySet();
    }

    /**
     * Removing a name does not drop instances already created in any manager, and those managers
     * keep serving it.
     */
    public static void unregisterPlugin(String name) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("className must not blank.");
        }

        pluginMap.remove(name);
    }

    /**
     * Returns null when the name was never registered, which invokeMethod and onActivityResult
     * take as the cue to try a WV plugin. The class needs a public no-argument constructor. The
     * instance is cached only after initialize succeeds, so a failed construction is retried on
     * the next call; its error is wrapped in BridgeException.
     */
    public BridgePlugin getOrCreatePlugin(Context context, String name) throws BridgeException {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("className must not blank.");
        }

        BridgePlugin plugin = pluginInstances.get(name);
        if (plugin == null) {
            Class<? extends BridgePlugin> clazz = pluginMap.get(name);
            if (clazz == null) {
                return null;
            }

            try {
                plugin = clazz.newInstance();
                plugin.initialize(context, pageContext);
                pluginInstances.put(name, plugin);
            } catch (Exception e) {
                throw new BridgeException(e);
            }
        }

        return plugin;
    }

    /**
     * 调用插件的API
     */
    public Object callApi(final Context context, final RequestContext requestContext, final CallbackContext callbackContext) {
        return dispatchCall(context, requestContext, callbackContext);
    }

    /**
     *  分发请求
     */
    private Object dispatchCall(final Context context, final RequestContext requestContext, final CallbackContext callbackContext) {
        // Carries the call through auth callbacks and handler messages; classinstance and
        // resultIntent are filled in later.
        final ActivityResult result = new ActivityResult();
        result.callbackContext = callbackContext;
        result.requestContext = requestContext;
        try {
            boolean isAuth = false;
            // Any single check returning true authorises the call, and the later checks are
            // skipped. With no checks registered, isAuth stays false and the call is refused.
            for (QAPApiAuthCheck apiAuthCheck : apiAuthChecks) {
                if (!isAuth) {
                    isAuth = apiAuthCheck.apiAuthCheck(pageContext, requestContext);

                }
            }
            if (!isAuth) {
                return onNoPermission(result);
            }
            boolean isAuthcheck = false;
            // The first async check that returns true takes over the call and dispatchCall returns
            // null at once. That check must later call callBackSuccess to run invokeMethod, or
            // callBackFail to report no permission. Checks returning false leave the call to the
            // next check or to the direct invoke below.
            for (QAPAsyncApiAuthCheck apiAuthCheck : asyncApiAuthChecks) {
                QAPAsyncApiAuthCheck.AsyncAuthCheckCallBack callBack = new QAPAsyncApiAuthCheck.AsyncAuthCheckCallBack() {
                    @Override
                    public void callBackSuccess(RequestContext requestContext) {
                        try {
                            invokeMethod(context, requestContext, result);
                        } catch (BridgeException e) {
                            onException(result, e);
                            if (pageContext != null) {
                                QapLogUtils.error(pageContext.getPluginId(), "api执行失败:", e);
                            }
                        }
                    }

                    @Override
                    public void callBackFail(RequestContext requestContext) {
                        onNoPermission(result);
                    }
                };
                if (!isAuthcheck) {
                    isAuthcheck = apiAuthCheck.asyncApiAuthCheck(pageContext, requestContext, callBack);
                }
            }
            if (isAuthcheck) {
                TaoLog.w(TAG, "enter  QAPAsyncApiAuthCheck preprocessor  ");
                return null;
            }
            return invokeMethod(context, requestContext, result);
        } catch (final Throwable e) {
            if (pageContext != null) {
                QapLogUtils.error(pageContext.getPluginId(), "api调用失败.", e);
            }
            // Unwraps one level of cause, so a wrapped plugin exception reaches the caller with
            // its own message.
            final Throwable throwable = e.getCause() != null ? e.getCause() : e;
            return onException(result, throwable);
        }
    }

    /**
     * 分发调用到具体的插件中
     */
    private Object invokeMethod(Context context, RequestContext requestContext, ActivityResult result) throws BridgeException {
        BridgePlugin plugin = getOrCreatePlugin(context, requestContext.className);//从插件缓存池获取
        if (plugin == null) {//没有注册对应的插件
            // Only calls flagged useWV may fall through to a WV plugin; all other unregistered
            // names end in onApiNotFound.
            if (requestContext.useWV) {
                if (WVJsbridgeService.getJSBridgePreprocessors() != null&&!WVJsbridgeService.getJSBridgePreprocessors().isEmpty()
                        &&pageContext!=null) {
                    // Unlike the QAP checks, every WV sync preprocessor must pass, and the first
                    // one returning false refuses the call. These preprocessors run only when
                    // pageContext is set.
                    for (WVJSAPIAuthCheck check : WVJsbridgeService.getJSBridgePreprocessors()) {
                        if (!check.apiAuthCheck(pageContext.getValue(), requestContext.methodName, requestContext.methodName, requestContext.params)) {
                            return onNoPermission(result);
                        }
                    }
                }
                if (WVJsbridgeService.getJSBridgeayncPreprocessors() != null&&!WVJsbridgeService.getJSBridgeayncPreprocessors().isEmpty()&&pageContext!=null) {
                    // The first async WV preprocessor that returns true owns the call and decides,
                    // through its callback, between running the WV plugin and refusing it.
                    for (WVAsyncAuthCheck asyncAuthCheck : WVJsbridgeService.getJSBridgeayncPreprocessors()) {
                        WVCallMethodContext wvCallMethodContext = new WVCallMethodContext();
                        wvCallMethodContext.objectName = requestContext.className;
                        wvCallMethodContext.methodName = requestContext.methodName;
                        wvCallMethodContext.params = requestContext.params;
                        WVAsyncAuthCheck.AsyncAuthCheckCallBack callBack = new WVAsyncAuthCheck.AsyncAuthCheckCallBack() {
                            @Override
                            public void callBackSuccess(String callBackId, WVCallMethodContext wvCallMethodContext) {
                                tryWVPlugin(context, requestContext, result);
                            }

                            @Override
                            public void callBackFail(String callBackId, WVCallMethodContext wvCallMethodContext) {
                                onNoPermission(result);
                            }
                        };
                        if (asyncAuthCheck.AsyncapiAuthCheck(pageContext.getValue(), wvCallMethodContext, callBack)) {
                            TaoLog.w(TAG, "enter  WVAsyncAuthCheck preprocessor  ");
                            return null;
                        }
                    }
                }
                if (tryWVPlugin(context, requestContext, result)) {//尝试由WV插件执行请求
                    return null;
                }
            }
            // Reached when no QAP plugin is registered and either useWV is false or no WV entry
            // exists under the name.
            return onApiNotFound(result);
        }

        // Stored so that handleMessage can invoke the method on a queued plugin.
        result.classinstance = plugin;

        try {
            Method method = null;
            // The presence of a callback decides the signature. Without one, the plugin needs a
            // public method(String); with one, it needs method(String, CallbackContext). A plugin
            // that has only the other form ends in onApiNotFound.
            if (result.callbackContext == null) {
                method = plugin.getClass().getMethod(requestContext.methodName, String.class);
            } else {
                method = plugin.getClass().getMethod(requestContext.methodName, String.class, CallbackContext.class);
            }

            // UI-annotated methods are queued before the void check, so they run on the main
            // thread whatever they return, and their return value is dropped.
            if (isRunOnUiThread(method)) {
                postMessage(mHandler, CALL_EXECUTE, result);
                return null;
            }

            // Void methods are queued on the background thread and null is returned, so their
            // results reach the page only through the callback.
            if (TextUtils.equals("void", method.getReturnType().getSimpleName())) {//无返回值的方法在后台线程执行
                if (mThreadHandler != null) {
                    postMessage(mThreadHandler, CALL_EXECUTE, result);
                }
                return null;
            }
            if (result.callbackContext == null) {
                // Non-void methods not marked for the UI thread run on the caller's thread, and
                // their value goes back to callApi.
                return method.invoke(plugin, requestContext.params);
            } else {
                Object ret = method.invoke(plugin, requestContext.params, result.callbackContext);
                // Read after the invoke returns. Any code other than -1 keys the callback by code
                // plus class name: code 100 and class "Img" give "100Img", the key
                // onActivityResult tries first.
                int requestCode = plugin.getCacheRequestCode();
                if (requestCode != -1) {
                    callbackCache.put(requestCode + requestContext.className, result.callbackContext);
                } else {
                    callbackCache.put(requestContext.className, result.callbackContext);
                }
                return ret;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return onApiNotFound(result);
        } catch (final Exception e) {
            if (pageContext != null) {
                QapLogUtils.error(pageContext.getPluginId(), "api执行失败:", e);
            }
            // Method.invoke wraps plugin exceptions in InvocationTargetException, so the cause is
            // the plugin's own exception.
            final Throwable throwable = e.getCause() != null ? e.getCause() : e;
            return onException(result, throwable);
        }
    }

    /**
     * 尝试寻找WV插件是否存在 存在则由插件去调用该请求
     */
    private boolean tryWVPlugin(Context context, RequestContext requestContext, ActivityResult result) {
        // May rewrite requestContext.className and methodName to the WV names, as findWVPlugin
        // does.
        WVApiPlugin wvPlugin = findWVPlugin(context, requestContext);
        if (wvPlugin != null) {
            result.classinstance = wvPlugin;
            // Execution is posted to the main thread, so tryWVPlugin returns before the WV plugin
            // runs.
            postMessage(mHandler, CALL_WV_PLUGIN, result);
            return true;
        }
        return false;
    }

    /**
     * 处理返回数据
     */
    public void onActivityResult(final Context context, final IPageContext pageContext, final RequestContext requestContext, final CallbackContext callbackContext, boolean recoverMode,
                                 final int requestCode, final int resultCode, final Intent resultIntent) {
        // The early return happens only when pageContext is set; with no page context the lookup
        // goes on with the blank name.
        if (TextUtils.isEmpty(requestContext.className)) {
            if (this.pageContext != null) {
                QapLogUtils.warn(this.pageContext.getPluginId(), "skip to call api plugin,because the className parameter is blank.");
                return;
            }
        }
        // Tries the key with the request code first, then the plain class name, then the callback
        // passed in. remove means each cached callback delivers one result. For requestCode 100
        // and class "Img", the keys tried are "100Img" and then "Img".
        CallbackContext cacheCallbackContext = callbackCache.remove(requestCode + requestContext.className);//从缓存池获取
        if (cacheCallbackContext == null) {
            cacheCallbackContext = callbackCache.remove(requestContext.className);//按类名获取
        }

        if (cacheCallbackContext == null) {
            cacheCallbackContext = callbackContext;
        }

        // As with the blank-name check, this stops only when pageContext is set.
        if (cacheCallbackContext == null) {
            if (this.pageContext != null) {
                QapLogUtils.error(this.pageContext.getPluginId(), "skip to call api plugin,because the callbackContext parameter is null.");
                return;
            }
        }

        /**
         * 处理返回数据到具体的插件中
         */
        ActivityResult result = new ActivityResult();
        result.callbackContext = cacheCallbackContext;
        result.requestContext = requestContext;
        result.requestCode = requestCode;
        result.resultCode = resultCode;
        result.resultIntent = resultIntent;

        try {
            // Resolves the instance cached by the call that started the activity, or creates one
            // if this manager has none.
            final BridgePlugin plugin = getOrCreatePlugin(context, requestContext.className);
            if (plugin != null) {
                result.classinstance = plugin;
                cacheCallbackContext.setRecoverMode(recoverMode);
                plugin.onActivityResult(cacheCallbackContext, requestCode, resultCode, resultIntent);
            } else {
                if (requestContext.useWV) {
                    WVApiPlugin wvPlugin = findWVPlugin(context, requestContext);
                    if (wvPlugin != null) {
                        result.classinstance = wvPlugin;
                        // WV plugins receive only the codes and the intent; the cached callback is
                        // not passed to them.
                        wvPlugin.onActivityResult(requestCode, resultCode, resultIntent);
                        return;
                    }
                }
                onApiNotFound(result);
            }
        } catch (final Throwable e) {
            if (this.pageContext != null) {
                QapLogUtils.error(this.pageContext.getPluginId(), "call api plugin failed.", e);
            }
            final Throwable throwable = e.getCause() != null ? e.getCause() : e;
            onException(result, throwable);
        }
    }


    private WVApiPlugin findWVPlugin(Context context, RequestContext requestContext) {
        // Maps an alias to the WV plugin's own class and method names and writes them back into
        // requestContext, so later messages, logs and errors show the mapped names.
        Map<String, String> infos = WVPluginManager.getOriginalPlugin(requestContext.className, requestContext.methodName);
        if (infos != null) {
            requestContext.className = infos.get("name");
            requestContext.methodName = infos.get("method");
        }

        // Created on first use with the context and web view of that moment; later setWebView
        // calls do not reach it.
        if (wvEntryManager == null) {
            wvEntryManager = new WVPluginEntryManager(context, webView);
        }

        // Entries that are not a WVApiPlugin count as not found.
        Object obj = wvEntryManager.getEntry(requestContext.className);
        if (obj instanceof WVApiPlugin) {
            return (WVApiPlugin) obj;
        }

        return null;
    }

    /**
     * Forwards to every plugin created so far, and to the WV entries once a WV lookup has created
     * the entry manager.
     */
    public void onResume() {
        Collection<BridgePlugin> collection = pluginInstances.values();
        for (BridgePlugin plugin : collection) {
            plugin.onResume();
        }

        if (wvEntryManager != null) {
            wvEntryManager.onResume();
        }
    }

    /**
     * Same fan-out as onResume.
     */
    public void onPause() {
        Collection<BridgePlugin> collection = pluginInstances.values();
        for (BridgePlugin plugin : collection) {
            plugin.onPause();
        }

        if (wvEntryManager != null) {
            wvEntryManager.onPause();
        }
    }

    /**
     * After destroying plugins and WV entries, posts CLOSE to the background thread; the instances
     * stay in pluginInstances.
     */
    public void onDestroy() {
        Collection<BridgePlugin> collection = pluginInstances.values();
        for (BridgePlugin plugin : collection) {
            plugin.onDestroy();
        }

        if (wvEntryManager != null) {
            wvEntryManager.onDestroy();
        }

        // CLOSE with a null payload is the one message handleMessage accepts without a call
        // context, and it lands after any void calls already queued.
        postMessage(mThreadHandler, CLOSE, null);
    }

    /**
     * Message.obtain reuses a pooled Message. handleMessage casts the payload, so it must be an
     * ActivityResult, or null for CLOSE. The debug log includes the params when a payload is
     * given.
     */
    public void postMessage(Handler handler, int type, ActivityResult callContext) {
        Message message = Message.obtain();
        message.what = type;
        message.obj = callContext;
        handler.sendMessage(message);

        StringBuilder sb = new StringBuilder();
        sb.append("startCall with type:" + type);
        if (callContext != null && callContext.requestContext != null) {
            sb.append(" className:" + callContext.requestContext.className);
            sb.append(" methodName:" + callContext.requestContext.methodName);
        }

        if (pageContext != null) {
            QapLogUtils.debug(pageContext.getPluginId(),
                    sb.toString(), callContext == null ? "" : " params:" + callContext.requestContext.params);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        final ActivityResult callContext = (ActivityResult) msg.obj;

        StringBuilder sb = new StringBuilder();
        sb.append("handleMessage with type:" + msg.what);
        if (callContext != null && callContext.requestContext != null) {
            sb.append(" className:" + callContext.requestContext.className);
            sb.append(" methodName:" + callContext.requestContext.methodName);
        }

        if (pageContext != null) {
            QapLogUtils.debug(pageContext.getPluginId(),
                    sb.toString(), callContext == null ? "" : " params:" + callContext.requestContext.params);
        }

        // A null payload ends here: true for CLOSE, false for any other type.
        if (callContext == null) {
            if (msg.what == CLOSE) {
                return true;
            }

            TaoLog.e(TAG, "CallMethodContext is null, and do nothing.");
            return false;
        }

        RequestContext requestContext = callContext.requestContext;
        CallbackContext callbackContext = callContext.callbackContext;

        // The thread that runs a case depends on the handler the message was sent to. Only void
        // CALL_EXECUTE and CLOSE come through the background handler.
        switch (msg.what) {
            case CALL_EXECUTE:
                // The method is looked up again with the same signature rule as in invokeMethod.
                // Its return value is dropped, and the callback is cached under the same keys.
                BridgePlugin plugin = (BridgePlugin) callContext.classinstance;

                try {
                    if (callbackContext == null) {
                        plugin.getClass().getMethod(requestContext.methodName, String.class).invoke(plugin, requestContext.params);
                    } else {
                        plugin.getClass().getMethod(requestContext.methodName, String.class, CallbackContext.class).invoke(plugin, requestContext.params, callbackContext);
                        int requestCode = plugin.getCacheRequestCode();
                        if (requestCode != -1) {
                            callbackCache.put(requestCode + requestContext.className, callbackContext);
                        } else {
                            callbackCache.put(requestContext.className, callbackContext);
                        }
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    onApiNotFound(callContext);
                } catch (final Exception e) {
                    if (pageContext != null) {
                        QapLogUtils.error(pageContext.getPluginId(), "api执行失败:", e);
                    }
                    final Throwable throwable = e.getCause() != null ? e.getCause() : e;
                    onException(callContext, throwable);
                }

                return true;
            case CALL_WV_PLUGIN:
                WVApiPlugin wvPlugin = (WVApiPlugin) callContext.classinstance;
                // Adapts WV callbacks to QAP ones. success wraps the message as data and calls
                // onRequest, error sends QAP_FAILURE with the message through onResponse, and
                // events go to the manager's web view.
                WVCallBackContext wvCallBackContext = new WVCallBackContext(webView) {
                    @Override
                    public void success(String msg) {
                        BridgeResult result = new BridgeResult();
                        result.setData(msg);
                        callbackContext.onRequest(result);
                    }

                    @Override
                    public void error(String msg) {
                        final BridgeResult result = new BridgeResult();
                        result.setErrorCode(BridgeResult.FAIL);
                        result.setErrorMsg(msg);
                        callbackContext.onResponse(result);
                    }

                    @Override
                    public void fireEvent(String type, String data) {
                        ApiPluginManager.this.webView.fireEvent(type, data);
                    }
                };

                // Empty params are sent as "{}", and a false return from executeSafe is reported
                // as not found.
                if (!wvPlugin.executeSafe(requestContext.methodName,
                        TextUtils.isEmpty(requestContext.params) ? "{}" : requestContext.params,
                        wvCallBackContext)) {
                    onApiNotFound(callContext);
                }

                return true;
            case NO_METHOD:
                final BridgeResult result0 = new BridgeResult();
                result0.setErrorCode(BridgeResult.NO_METHOD);
                result0.setErrorMsg("method name not found, className:" + requestContext.className +
                        " methodName:" + requestContext.methodName);
                callbackContext.onResponse(result0);
                return true;
            case EXCEPTION:
                // Reads the e.toString() text that onException stored, for example
                // "java.lang.IllegalStateException: busy", and falls back to "Exception" when it
                // is empty.
                String errorMsg = callContext.resultIntent.getStringExtra("data");
                errorMsg = TextUtils.isEmpty(errorMsg) ? "Exception" : errorMsg;
                final BridgeResult result = new BridgeResult();
                result.setErrorCode(BridgeResult.FAIL);
                result.setErrorMsg(errorMsg);
                callbackContext.onResponse(result);
                return true;
            case NO_PERMISSION:
                // No message is set, so getResult on this result reports msg "unknown".
                final BridgeResult authResult = new BridgeResult();
                authResult.setErrorCode(BridgeResult.NO_PERMISSION);
                callbackContext.onResponse(authResult);
                return true;
        }

        // Unknown message types are left unhandled.
        return false;
    }

    /**
     * Returns {code: QAP_NO_PERMISSION, msg: "unknown", data: ""}, since no message is set; the
     * callback, if any, gets its report later on the main thread.
     */
    public Object onNoPermission(final ActivityResult result) {
        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.setErrorCode(BridgeResult.NO_PERMISSION);
        if (result.callbackContext != null) {
            postMessage(mHandler, NO_PERMISSION, result);
        }
        return bridgeResult.getResult();
    }

    /**
     * The returned envelope uses e.getMessage(), while the callback gets e.toString() with the
     * class name; a null message becomes "unknown" in the envelope.
     */
    public Object onException(final ActivityResult result, Throwable e) {
        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.setErrorCode(BridgeResult.FAIL);
        bridgeResult.setErrorMsg(e.getMessage());
        if (result.callbackContext != null) {
            Intent intent = new Intent();
            intent.putExtra("data", e.toString());
            result.resultIntent = intent;
            postMessage(mHandler, EXCEPTION, result);
        }
        return bridgeResult.getResult();
    }

    /**
     * The returned message is "className.methodName" after any WV renaming, while the callback
     * gets the longer text built in handleMessage.
     */
    public Object onApiNotFound(final ActivityResult result) {
        BridgeResult bridgeResult = new BridgeResult();
        bridgeResult.setErrorCode(BridgeResult.NO_METHOD);
        bridgeResult.setErrorMsg(result.requestContext.className + "." + result.requestContext.methodName);
        if (result.callbackContext != null) {
            postMessage(mHandler, NO_METHOD, result);
        }
        return bridgeResult.getResult();
    }

    /**
     * Only a QAPPluginAnno with runOnUIThread true moves the call to the main thread.
     */
    public boolean isRunOnUiThread(Method method) {
        QAPPluginAnno pluginAnno = method.getAnnotation(QAPPluginAnno.class);
        return (pluginAnno != null && pluginAnno.runOnUIThread());
    }

    public static void removeApiAuthCheck(QAPApiAuthCheck apiAuthCheck) {
        apiAuthChecks.remove(apiAuthCheck);
    }

    /**
     * Added checks run after earlier ones, and any one returning true authorises the call.
     */
    public static void addApiAuthCheck(QAPApiAuthCheck apiAuthCheck) {
        apiAuthChecks.add(apiAuthCheck);
    }


    public static void removeAsyncApiAuthCheck(QAPAsyncApiAuthCheck apiAuthCheck) {
        asyncApiAuthChecks.remove(apiAuthCheck);
    }

    /**
     * The first added check that returns true owns the call, so the order of adding decides which
     * check runs the call.
     */
    public static void addAsyncApiAuthCheck(QAPAsyncApiAuthCheck asyncapiAuthCheck) {
        asyncApiAuthChecks.add(asyncapiAuthCheck);
    }
}
