/*
 * Adapts a Weex container to the IQAPWebView interface so that bridge code written for web views
 * can run against a Weex page. Events become Weex global events, with a JSON object's entries as
 * parameters. Back, refresh and reload go to the WeexContainerInstance, and the context and view
 * also come from that container. The URL comes from the page record. Script, loading view,
 * user-agent, history and lifecycle calls do nothing or return null. The page context is whatever
 * setContainer last stored, and the container's own context is the fallback.
 */
package com.taobao.qianniu.qap.container.we;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.taobao.qianniu.qap.container.IPageContext;
import com.taobao.qianniu.qap.container.PageContextImpl;
import com.taobao.qianniu.qap.container.h5.IQAPWebView;
import com.taobao.qianniu.qap.container.h5.IQAPWebViewCallback;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * The web-view face of a Weex page for the bridge: events go to the page's Weex instance as
 * global events; there is no web content, so navigation calls do nothing.
 */
public class WXWebView implements IQAPWebView {
    /**
     * May be null; getUrl then returns null.
     */
    private final QAPAppPageRecord pageRecord;
    private final WeexContainerInstance weexContainer;
    private PageContextImpl pageContext;
    /**
     * Only stored and handed back here; nothing in this class reads it.
     */
    private String dataOnActive;
    /**
     * Objects registered by name through addJsObject; adding under a name already present replaces
     * the earlier object.
     */
    private final Map<String, Object> jsObjects = new HashMap<>();

    public WXWebView(QAPAppPageRecord pageRecord, WeexContainerInstance weexContainer) {
        this.pageRecord = pageRecord;
        this.weexContainer = weexContainer;
    }

    @Override
    public void fireEvent(String event, String data) {
        // Without a Weex instance the event is dropped.
        QAPWXSDKInstance instance = weexContainer.getWXSDKInstance();
        if (instance != null) {
            Map<String, Object> params = new HashMap<>();
            // Only a JSON object's entries become parameters. For data {"a":1}, params is {a=1}.
            // Null, an array or a plain value leaves params empty, and the event still fires.
            if (data != null) {
                Object parsed = JSON.parse(data);
                if (parsed instanceof Map) {
                    params.putAll((Map<String, Object>) parsed);
                }
            }
            instance.fireGlobalEventCallback(event, params);
        }
    }

    @Override
    public String getUrl() {
        return pageRecord == null ? null : pageRecord.getQAPAppPage().getValue();
    }

    @Override
    public String getDataOnActive() {
        return dataOnActive;
    }

    @Override
    public void setDataOnActive(String data) {
        dataOnActive = data;
    }

    @Override
    public View getView() {
        return weexContainer.getContainerView();
    }

    @Override
    public Context _getContext() {
        return weexContainer.getContext();
    }

    @Override
    public Context getContext() {
        return weexContainer.getContext();
    }

    @Override
    public void addJsObject(String name, Object obj) {
        jsObjects.put(name, obj);
    }

    @Override
    public Object getJsObject(String name) {
        return jsObjects.get(name);
    }

    @Override
    public boolean back() {
        // Returns the container's answer, while goBack below discards it.
        return weexContainer.goBack();
    }

    @Override
    public void loadUrl(String url) {
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void hideLoadingView() {
    }

    @Override
    public String getUserAgentString() {
        return null;
    }

    @Override
    public void setUserAgentString(String ua) {
    }

    @Override
    public void refresh() {
        // refresh and reload both reload the whole Weex container.
        weexContainer.reload();
    }

    @Override
    public boolean _post(Runnable runnable) {
        return post(runnable);
    }

    @Override
    public void evaluateJavascript(String script) {
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void setContainer(PageContextImpl container) {
        pageContext = container;
    }

    @Override
    public void setBackgroundColor(int color) {
    }

    @Override
    public void goBack() {
        weexContainer.goBack();
    }

    @Override
    public boolean canGoBack() {
        return weexContainer.canGoBack();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public boolean post(Runnable action) {
        View view = getView();
        // Returns false when the container has no view, so the runnable never runs; otherwise
        // returns the view's own post result.
        return view != null && view.post(action);
    }

    @Override
    public void setCurrentUrl(String currentUrl, String originalUrl) {
    }

    @Override
    public void clearView() {
    }

    @Override
    public void goForward() {
    }

    @Override
    public void reload() {
        weexContainer.reload();
    }

    @Override
    public void clearHistory() {
    }

    @Override
    public void setWebViewCallback(IQAPWebViewCallback h5WebViewCallback) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public View getRealView() {
        return getView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public IPageContext getPageContext() {
        // A context given through setContainer takes precedence over the container's; the result
        // is null only if both are null.
        return pageContext != null ? pageContext : weexContainer.getContainer();
    }

    @Override
    public void initWebView(Context context) {
    }

    @Override
    public Context getRealContext() {
        return weexContainer.getContext();
    }
}
