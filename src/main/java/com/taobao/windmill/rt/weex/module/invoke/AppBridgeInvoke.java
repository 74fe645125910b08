/*
 * Runs calls to modules registered with WMLModuleManager. Each call gets a JSPromise tied to its
 * callback id, wrapped in a PromiseInvokeContext, and goes to the factory's method invoker with
 * the parsed JSON params. One BridgeModule per bridge name is created lazily and reused across
 * calls. The same cached modules receive page-hide, activity-result and destroy notifications.
 */
package com.taobao.windmill.rt.weex.module.invoke;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.rt.app.AbstractAppInstance;
import com.taobao.windmill.rt.module.proxy.InstanceEventProxy;
import com.taobao.windmill.rt.module.InvokeRequest;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.module.base.JSBridgeFactory;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.rt.weex.module.PromiseInvokeContext;
import com.taobao.windmill.rt.module.JSPromise;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppBridgeInvoke extends AbstractWeexBridgeInvoke {

    /**
     * Cache keyed by bridge name. It is filled on the first call to each bridge and emptied by
     * onDestroy, so a later call creates fresh modules.
     */
    private Map<String, BridgeModule> moduleInstances = new ConcurrentHashMap<>();

    public AppBridgeInvoke(AppInstance appInstance, String clientId) {
        super(appInstance, clientId);
    }

    @Override
    public Object invokeBridge(final InvokeRequest request) {
        JSBridgeFactory factory = WMLModuleManager.getModuleFactory(request.bridgeName);
        // An unknown bridge returns null before any promise is created.
        if (factory == null) {
            return null;
        }
        final JSPromise promise = new JSPromise(mAppInstance.getInstanceId(), mClientId, request.bridgeName, request.methodName, request.callbackId);
        // Without a resolved Weex instance there is no Context or bundle URL for the invoke
        // context, so the call is rejected with a FAILED status map.
        if (weexInstance == null) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("status", "FAILED");
            result.put("message", "weex instance is not available");
            promise.reject(result);
            return null;
        }
        final PromiseInvokeContext invokeContext = new PromiseInvokeContext(weexInstance, promise);
        invokeContext.setContext(weexInstance.getContext()).setEventName(weexInstance.getBundleUrl()).setEventProxy(new InstanceEventProxy(mAppInstance.getInstanceId(), mClientId));
        // Requires the app instance to be an AbstractAppInstance. This cast sits outside the try
        // blocks, so a mismatch throws to the caller.
        invokeContext.params = ((AbstractAppInstance)mAppInstance).launchParams;
        JSONObject params;
        try {
            // A params string that fastjson cannot parse as an object rejects the promise with
            // FAILED and never reaches the module.
            params = JSONObject.parseObject(request.params);
        } catch (Throwable t) {
            t.printStackTrace();
            HashMap<String, Object> result = new HashMap<>();
            result.put("status", "FAILED");
            result.put("message", "params is not a json object");
            promise.reject(result);
            return null;
        }
        try {
            BridgeModule instance = moduleInstances.get(request.bridgeName);
            // The first call to a bridge creates its module, and later calls to the same bridge
            // name reuse it.
            if (instance == null) {
                instance = factory.createInstance();
                moduleInstances.put(request.bridgeName, instance);
            }
            // The invoker's return value goes back to the caller. The Runnable it receives reports
            // the bridge, method, context status and event name through commitBridgeInvokeUT.
            return factory.getMethodInvoker(request.methodName).invoke(instance, params, invokeContext, new Runnable() {
                @Override
                public void run() {
                    mAppInstance.commitBridgeInvokeUT(request.bridgeName, request.methodName,
                            invokeContext.getStatus(),
                            invokeContext.getEventName());
                }
            });
        } catch (Exception e) {
            // Only debug builds report the exception to JS; otherwise the call fails without it.
            if (WMLEnv.isDebug()) {
                invokeContext.fail((e.getCause() != null ? e.getCause() : e).toString() + " : " + e.getClass().getSimpleName() );
            } else {
                invokeContext.finish(BridgeResult.FAILED);
            }
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(moduleInstances != null) {
            for(Map.Entry<String, BridgeModule> innerModule : moduleInstances.entrySet()) {
                innerModule.getValue().onDestroy();
            }
            moduleInstances.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result is broadcast locally with requestCode and resultCode extras. A null intent is
        // swapped for an empty one for the broadcast only. The cached modules and the base class
        // still receive the original intent, which may be null, and a non-null intent carries the
        // added extras.
        Intent broadcastIntent = intent;
        if(null == broadcastIntent) {
            broadcastIntent = new Intent();
        }
        broadcastIntent.putExtra("requestCode", requestCode);
        broadcastIntent.putExtra("resultCode", resultCode);
        LocalBroadcastManager.getInstance(mAppInstance.getContext()).sendBroadcast(broadcastIntent);
        //也触发模块本身的
        for(Map.Entry<String, BridgeModule> innerModule : moduleInstances.entrySet()) {
            innerModule.getValue().onActivityResult(requestCode, resultCode, intent);
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Package-private hook called by the dispatcher's onPageHide to tell every cached module that
     * the page is hidden.
     */
    void onPageHide() {
        for(Map.Entry<String, BridgeModule> innerModule : moduleInstances.entrySet()) {
            innerModule.getValue().onPageHide();
        }
    }
}
