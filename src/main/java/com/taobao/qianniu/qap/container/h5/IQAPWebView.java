/*
 * Declares the web view contract the QAP H5 container works against, extending IWVWebView with
 * lifecycle hooks (onResume, onPause, onDestroy), navigation and history control, forwarding of
 * activity results, and access to the page context and the underlying Android view and context.
 */
package com.taobao.qianniu.qap.container.h5;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.taobao.qianniu.qap.container.IPageContext;
import com.taobao.qianniu.qap.container.PageContextImpl;

public interface IQAPWebView extends IWVWebView {
    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback);
    /**
     * Takes the concrete PageContextImpl, while getPageContext hands back only the IPageContext
     * interface.
     */
    public void setContainer(PageContextImpl container);
    public void setBackgroundColor(int color);
    public void goBack();
    public boolean canGoBack();
    public void onResume();
    public void onPause();
    public void stopLoading();
    public boolean post(Runnable action);
    public void setCurrentUrl(String currentUrl, String originalUrl);
    public void clearView();
    public void goForward();
    public void reload();
    public void clearHistory();
    public void setWebViewCallback(IQAPWebViewCallback h5WebViewCallback);
    public void onDestroy();
    public View getRealView();
    @Override
    public String getUserAgentString();
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    public String getTitle();
    public IPageContext getPageContext();
    public void initWebView(Context context);
    Context getRealContext();
}
