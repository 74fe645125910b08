/*
 * Forwards a call to a module registered with the Weex SDK through
 * WXBridgeManager.callModuleMethod, wrapping the request's promise in success and fail callbacks.
 * The Weex instance is looked up again on every call instead of using the one cached by the base
 * constructor.
 */
package com.taobao.windmill.rt.weex.module.invoke;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.windmill.rt.module.InvokeRequest;
import com.taobao.windmill.rt.module.JSPromise;
import com.taobao.windmill.rt.runtime.AppInstance;

public class WeexModuleBridgeInvoke extends AbstractWeexBridgeInvoke {

    public WeexModuleBridgeInvoke(AppInstance appInstance, String clientId) {
        super(appInstance, clientId);
    }

    @Override
    public Object invokeBridge(final InvokeRequest request) {
        return invokeWeexModule(mAppInstance.getInstanceId(), mClientId, request);
    }

    private Object invokeWeexModule(String sourceInstance, String sourceClientId, final InvokeRequest request) {
        WXSDKInstance instance = findWMLInstance(sourceClientId);
        // When no instance is found, null is returned and no promise is created.
        if (instance != null) {
            final JSPromise promise = new JSPromise(sourceInstance, sourceClientId, request.bridgeName, request.methodName, request.callbackId);
            // The argument list is the raw params string, then the success callback, then the fail
            // callback, handed to callModuleMethod in that order. Both callbacks share one
            // promise.
            JSONArray args = new JSONArray();
            args.add(request.params);
            args.add(new WXSuccessCallback(promise));
            args.add(new WXFailCallback(promise));
            return WXBridgeManager.getInstance().callModuleMethod(instance.getInstanceId(), request.bridgeName, request.methodName, args, null);
        }
        return null;
    }

}
