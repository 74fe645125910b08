/*
 * Declares the hooks a host implements to customise the hybrid web container: SSL-error and
 * URL-loading decisions, WindVane UI model lookup, script to inject per app, page-cache size and
 * kernel type, resource request interception, and turning a JS prompt or a URL into a HybridCall.
 * A HybridCall pairs the request context with the callback context used to answer it; both fields
 * are marked non-null, but nothing here enforces that.
 */
package com.taobao.qianniu.qap.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.taobao.windvane.webview.WVUIModel;
import android.view.View;

import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.qianniu.qap.container.h5.IQAPWebView;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.uc.webview.export.internal.interfaces.IRequest;

public interface IQAPWebViewAdapter {

    boolean SSLErrorProcess(String url);
    boolean filterUrlLoading(IQAPWebView webView, String url);
    boolean shouldOverrideUrlLoading(IQAPWebView webView, String url);
    // 获取WindVane的WVUIModel
    public WVUIModel getWVUIModel(Context context, View webView);

    /**
     * 获取注入的js
     */
    @Nullable
    String getInjectJS(@NonNull QAPApp app);

    /**
     * 寄存信息提取接口
     */
    @Nullable
    HybridCall onJsPrompt(IQAPWebView view, String url, String message, String defaultValue);

    public class HybridCall {
        @NonNull public RequestContext requestContext;
        @NonNull public CallbackContext callbackContext;
    }

    /**
     * 获取pageCache大小
     */
    int getPageCacheCapacity(@NonNull QAPApp app);

    /**
     * 获取内核类型
     */
    int getCoreType(@NonNull QAPApp app);

    public boolean onRequestResource(IRequest req);

    @Nullable
    public HybridCall getHybridCall(IQAPWebView webView, String url);
}
