/*
 * Declares what the runtime needs from a page web view: app and client ids, rendering a PageParams
 * with a listener, and a message channel to a registered receiver. It also covers back navigation,
 * reload, pause and resume hooks, context replacement, teardown and access to the underlying View.
 */
package com.taobao.windmill.rt.web.render;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.PageParams;

public interface WMLWebView extends IWVWebView {

    /**
     * WMLUCWebView calls it just before each reload.
     */
    interface LoadCallback{
        void onLoad();
    }
    String getAppId();
    String getClientId();
    void render(String clientId, PageParams pageObject, AppRenderer.RenderListener renderListener);
    void setRenderListener(AppRenderer.RenderListener renderListener);
    void setAppId(String appId);
    void _loadUrl(String url);
    void sendMessageToRenderer(Object message);
    void registerMessageReceiver(AppRenderer.MessageReceiver receiver);
    void destroyWebView();
    boolean canGoBack();
    void goBack();
    void _reload();
    void _onPause();
    void _onResume();
    void setLoadCallback(LoadCallback callback);
    void setOuterCtx(Context context);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    View _getRootView();
}
