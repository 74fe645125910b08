/*
 * Sends calls for bridges not registered as Windmill modules through the WindVane JS bridge. It
 * uses one WVPluginEntryManager created for the client's web view at construction, and settles a
 * JSPromise through the fail and success callback adapters.
 */
package com.taobao.windmill.rt.web.module.invoke;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.windmill.rt.module.InvokeRequest;
import com.taobao.windmill.rt.module.JSPromise;
import com.taobao.windmill.rt.runtime.AppInstance;

public class WindVaneInvoker extends AbstractWebInvoker {


    private WVPluginEntryManager mEntryManager = null;

    public WindVaneInvoker(AppInstance appInstance, String clientId) {
        super(appInstance, clientId);
        IWVWebView webView = createWebView(clientId);
        //在初始化的时候，创建 PluginEntryManager，收敛插件逻辑
        mEntryManager = new WVPluginEntryManager(webView._getContext(), webView);
    }


    @Override
    public Object invokeBridge(final InvokeRequest request) {
        JSPromise promise = new JSPromise(mAppInstance.getInstanceId(), mClientId, request.bridgeName, request.methodName, request.callbackId);
        WVCallMethodContext callContext = new WVCallMethodContext();
        callContext.webview = mWebView;
        callContext.objectName = request.bridgeName;
        callContext.methodName = request.methodName;
        callContext.params = request.params;
        // null is always returned; the outcome reaches the caller only when one of the two
        // adapters rejects or resolves the promise.
        WVJsBridge.getInstance().exCallMethod(mEntryManager, callContext, new WVFailCallback(promise), new WVSuccessCallback(promise));

        return null;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (mEntryManager != null) {
            mEntryManager.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy reuses onActivityDestroy, so either path destroys the entry manager.
        onActivityDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mEntryManager != null) {
            mEntryManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
