/*
 * Routes bridge calls from a Weex-side client into WindVane plugins, using a DummyWebView as the
 * calling web view. The constructor looks up the WMLSDKInstance for the client id and registers a
 * listener with WVEventService that turns one kind of WindVane event into global events on that
 * instance. It also builds a plugin entry manager on the dummy view. invokeBridge returns nothing
 * directly; results come back through a JSPromise wired to the success and fail callbacks.
 * onActivityDestroy removes the listener and destroys the view and the manager, and onDestroy
 * calls it too.
 */
package com.taobao.windmill.rt.mixed.module;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.windmill.rt.module.InvokeRequest;
import com.taobao.windmill.rt.module.JSPromise;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.web.module.compat.DummyWebView;
import com.taobao.windmill.rt.web.module.invoke.WVFailCallback;
import com.taobao.windmill.rt.web.module.invoke.WVSuccessCallback;
import com.taobao.windmill.rt.weex.app.WMLSDKInstance;
import com.taobao.windmill.rt.weex.module.invoke.AbstractWeexBridgeInvoke;

import java.util.HashMap;
import java.util.Map;

public class WVBridgeInvoker extends AbstractWeexBridgeInvoke
{
    private WVPluginEntryManager mEntryManager = null;

    private WXWVEventListener eventListener;
    private DummyWebView webView;

    public WVBridgeInvoker(AppInstance appInstance, String clientId) {
        super(appInstance, clientId);
        // If this yields null, the listener has no target, and onEvent checks for that before
        // delivering anything.
        WMLSDKInstance wxsdkInstance = findWMLInstance(clientId);
        eventListener = new WXWVEventListener();
        eventListener.setWXSDKInstance(wxsdkInstance);
        // The listener is added to a process-wide singleton, so it stays reachable until
        // onActivityDestroy removes it.
        WVEventService.getInstance().addEventListener(eventListener);


        webView = new DummyWebView(wxsdkInstance);
        mEntryManager = new WVPluginEntryManager(webView._getContext(), webView);
    }

    @Override
    public Object invokeBridge(InvokeRequest request) {
        // The promise carries the instance id, client id, bridge and method names and callbackId,
        // so that the outcome can be routed back to the JS caller.
        JSPromise jsPromise = new JSPromise(mAppInstance.getInstanceId(), mClientId, request.bridgeName, request.methodName, request.callbackId);

        // 调用 WebView 代码
        WVCallMethodContext context = new WVCallMethodContext();
        context.webview = webView;
        context.objectName = request.bridgeName;
        context.methodName = request.methodName;
        context.params = request.params;

        // The outcome reaches the caller only through the two callbacks; the null return means no
        // synchronous result.
        WVJsBridge.getInstance().exCallMethod(mEntryManager, context, new WVFailCallback(jsPromise), new WVSuccessCallback(jsPromise));

        return null;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();

        // No field is cleared here, so the second call that onDestroy makes repeats the destroy
        // and remove calls on the same objects.
        if (eventListener != null) {
            // Clearing the instance makes any later onEvent call skip delivery.
            eventListener.destroy();
            WVEventService.getInstance().removeEventListener(eventListener);
        }
        if (webView != null) {
            webView.destroy();
        }
        if (mEntryManager != null) {
            mEntryManager.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs the base-class teardown first, then the same cleanup as an activity destroy.
        onActivityDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mEntryManager != null) {
            // Passes activity results on to the WindVane plugins held by the entry manager.
            mEntryManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Turns WindVane events into Weex global events for one instance and holds a strong reference
     * to it until destroy clears it.
     */
    private static class WXWVEventListener implements WVEventListener {

        private WXSDKInstance mWXSDKInstance;
        @Override
        public WVEventResult onEvent(int i, WVEventContext wvEventContext, Object... objects) {
            try {
                switch (i) {
                    // Only this event code is handled; any other code falls through, and the
                    // method returns null.
                    case 3013:
                        if (objects != null) {
                            String eventName = null;
                            Map<String, Object> data = null;

                            if (mWXSDKInstance != null) {
                                // 判断数组参数是否>=3
                                data = new HashMap<String, Object>();
                                if (objects.length >= 3) {
                                    // 解析eventData字符串，转对象
                                    String eventData = objects[2].toString();
                                    // A string that is not JSON makes parseObject throw; the catch
                                    // below logs the error and no event fires.
                                    JSONObject jsonObject = JSON.parseObject(eventData);
                                    for (String key : jsonObject.keySet()) {
                                        data.put(key, jsonObject.get(key));
                                    }
                                }

                                // Index 1 is read whatever the length, so a one-element array
                                // throws into the catch. For example, objects [x, "change",
                                // "{\"a\":1}"] fires "change" with data {a=1}.
                                eventName = objects[1] == null ? "" : objects[1].toString();
                                mWXSDKInstance.fireGlobalEventCallback(eventName, data);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                // Any failure in parsing or delivery is only printed; the result is null either
                // way.
                e.printStackTrace();
            }
            return null;
        }

        public void setWXSDKInstance(WXSDKInstance instance) {
            this.mWXSDKInstance = instance;
        }

        public void destroy() {
            this.mWXSDKInstance = null;
        }
    }
}
