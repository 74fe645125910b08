/*
 * Base for invokers that run bridge calls for one client of an app instance. It resolves a web
 * view for that client at construction and forwards activity pause, resume and stop to it when it
 * is a WMLWebView. The other lifecycle hooks are left empty for subclasses to override.
 */
package com.taobao.windmill.rt.web.module.invoke;

import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.taobao.windmill.rt.app.IDummyInstance;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.module.InvokeRequest;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.web.module.compat.DummyWebView;
import com.taobao.windmill.rt.web.render.WMLWebView;
import com.taobao.windmill.rt.web.render.WebAppRenderer;

abstract public class AbstractWebInvoker implements AppInstance.ActivityLifecycleProxy {

    protected AppInstance mAppInstance;
    protected IWVWebView mWebView;
    protected String mClientId;

    public AbstractWebInvoker(AppInstance appInstance,String clientId){
        this.mAppInstance = appInstance;
        this.mClientId = clientId;
        // Resolved once here. createWebView looks the view up again on every call, so subclasses
        // can also call it per request.
        this.mWebView = createWebView(mClientId);
    }

    abstract public Object invokeBridge(final InvokeRequest request);

    /**
     * An empty, "undefined" or "AppWorker" client id selects a DummyWebView over the app's dummy
     * SDK instance. Any other id selects the page renderer's view, but only for a WebAppRenderer.
     * Null is returned when the instance, the dummy instance or a matching renderer is missing.
     */
    protected IWVWebView createWebView(String clientId){
        if (mAppInstance == null) return null;
        if (TextUtils.isEmpty(clientId) || "undefined".equals(clientId) || "AppWorker".equals(clientId)){
            IDummyInstance dummyInstance=  mAppInstance.getDummySDKInstance();
            if  (dummyInstance != null){
                return new DummyWebView(dummyInstance);
            }
        }else {
            AppRenderer renderer = mAppInstance.getPageRenderer(clientId);
            if (renderer != null && renderer instanceof  WebAppRenderer){
                return ((WebAppRenderer)renderer).getWebView();
            }
        }
        return null;
    }

    public void onDestroy(){}

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityPause() {
        if (mWebView instanceof WMLWebView) {
            ((WMLWebView) mWebView)._onPause();
        }
    }

    @Override
    public void onActivityResume() {
        if (mWebView instanceof WMLWebView) {
            ((WMLWebView) mWebView)._onResume();
        }
    }

    @Override
    public void onActivityStop() {
        // Stopping the activity pauses the web view as well, the same as onActivityPause.
        if (mWebView instanceof WMLWebView) {
            ((WMLWebView) mWebView)._onPause();
        }
    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
