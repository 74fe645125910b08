package com.taobao.qianniu.qap.adapter;

import com.taobao.qianniu.qap.plugin.QAPApp;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

/**
 * Serves a plug-in web page's resources (package files and caches) to the web views.
 */
public interface IQAPWebResourceAdapter {
    WebResourceResponse getUCResource(QAPApp app, WebView view, String url);

    android.webkit.WebResourceResponse getResource(QAPApp app, String url);

    String getCache(String url);

    void putCache(String url, String content, long expireTime);

    String getResourceVersion(QAPApp app);

    void refresh();
}
