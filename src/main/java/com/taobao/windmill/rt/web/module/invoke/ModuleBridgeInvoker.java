/*
 * Runs calls for modules registered with WMLModuleManager. Each request resolves the module's
 * factory, wraps a JSPromise in a BridgeInvokeContext bound to a freshly looked-up web view, and
 * invokes the named method on a module instance. That instance is created on first use and then
 * cached per bridge name. Failures before invocation reject the promise directly; exceptions
 * during it finish the context as failed. Cached instances receive page hide and activity results,
 * and are destroyed with the invoker.
 */
package com.taobao.windmill.rt.web.module.invoke;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.rt.app.AbstractAppInstance;
import com.taobao.windmill.rt.module.InvokeRequest;
import com.taobao.windmill.rt.module.JSPromise;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.module.proxy.InstanceEventProxy;
import com.taobao.windmill.rt.module.base.JSBridgeFactory;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.rt.web.module.compat.BridgeInvokeContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleBridgeInvoker extends AbstractWebInvoker {


    /**
     * Keyed by bridge name, so every request to the same bridge reuses one instance until
     * onDestroy clears the map.
     */
    private Map<String, BridgeModule> bridgeInstances = new ConcurrentHashMap<>();

    public ModuleBridgeInvoker(AppInstance appInstance, String clientId) {
        super(appInstance, clientId);
    }


    @Override
    public Object invokeBridge(final InvokeRequest request) {
        JSBridgeFactory factory = WMLModuleManager.getModuleFactory(request.bridgeName);
        // Returns null without creating or settling any promise when no factory is registered for
        // the bridge.
        if (factory == null) return null;

        final JSPromise promise = new JSPromise(mAppInstance.getInstanceId(), mClientId, request.bridgeName, request.methodName, request.callbackId);
        // The view is looked up again per call rather than taken from mWebView, so a page renderer
        // that appears after construction is found.
        final IWVWebView webView = createWebView(mClientId);
        if (webView == null) {
            Map<String, Object> errMsg = new HashMap<>();
            errMsg.put("status","FAILED");
            errMsg.put("message","web view is not available");
            promise.reject(errMsg);
            return null;
        }
        final BridgeInvokeContext invokeContext = new BridgeInvokeContext(webView, promise);
        invokeContext.params = ((AbstractAppInstance)mAppInstance).launchParams;
        invokeContext.setContext(webView._getContext())
                .setEventName(webView.getUrl())
                .setEventProxy(new InstanceEventProxy(mAppInstance.getInstanceId(), mClientId));
        JSONObject options;
        try {
            options = JSONObject.parseObject(request.params);
        } catch (Throwable t) {
            t.printStackTrace();
            Map<String, Object> errMsg = new HashMap<>();
            errMsg.put("status","FAILED");
            errMsg.put("message","params is not a json object");
            promise.reject(errMsg);
            return null;
        }

        try {
            // The instance is created on the first call for this bridge name and stored before the
            // method runs.
            BridgeModule instance = bridgeInstances.get(request.bridgeName);
            if (instance == null) {
                instance = factory.createInstance();
                bridgeInstances.put(request.bridgeName, instance);
            }
            // The invoker's return value is handed back to the dispatcher as the call's result.
            // When the invoker runs the Runnable, it passes the bridge, method, the context's
            // status and its event name to commitBridgeInvokeUT.
            return factory.getMethodInvoker(request.methodName).invoke(instance, options, invokeContext, new Runnable() {
                @Override
                public void run() {
                    mAppInstance.commitBridgeInvokeUT(request.bridgeName, request.methodName, invokeContext.getStatus(), invokeContext.getEventName());
                }
            });
        } catch (Exception e) {
            // Only debug builds send the exception back to JS. Release builds fail the call without
            // it.
            if (WMLEnv.isDebug()) {
                // For example, an exception wrapping a NullPointerException yields the
                // NullPointerException's text, then " : ", then the outer exception's simple class
                // name.
                invokeContext.fail((e.getCause() != null ? e.getCause() : e).toString() + " : " + e.getClass().getSimpleName());
            } else {
                invokeContext.finish(BridgeResult.FAILED);
            }
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bridgeInstances != null){
            for (Map.Entry<String, BridgeModule> entry :bridgeInstances.entrySet()){
                entry.getValue().onDestroy();
            }
            bridgeInstances.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no result intent, an empty one is broadcast so local receivers still get the
        // request and result codes. Modules receive the original data, which may be null.
        Intent broadcastIntent = data;
        if (broadcastIntent == null){
            broadcastIntent = new Intent();
        }
        broadcastIntent.putExtra("requestCode",requestCode);
        broadcastIntent.putExtra("resultCode",resultCode);
        LocalBroadcastManager.getInstance(mAppInstance.getContext()).sendBroadcast(broadcastIntent);
        for (Map.Entry<String, BridgeModule> entry :bridgeInstances.entrySet()){
            entry.getValue().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void onPageHide() {
        // Only modules already created by an earlier call are notified.
        for (Map.Entry<String, BridgeModule> entry :bridgeInstances.entrySet()){
            entry.getValue().onPageHide();
        }
    }

}
