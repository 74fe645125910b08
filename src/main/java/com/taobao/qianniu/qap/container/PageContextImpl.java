/*
 * Per-page bridge context that ties one plugin page record, its container and web view to an
 * ApiPluginManager. attach must run first because it creates the bridge that attachWebView, call,
 * onPause and onResume use; reload swaps in a fresh bridge bound to the same web view, and
 * onDestroy tears it down once. Each call records its RequestContext by class name so
 * onActivityResult can hand results back, and onSaveInstanceState persists those records for
 * attach to restore. Navigation, result and memory requests go to the container, and page
 * attributes are read off the page record with null fallbacks.
 */
package com.taobao.qianniu.qap.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.bridge.ApiPluginManager;
import com.taobao.qianniu.qap.bridge.BridgePlugin;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.qianniu.qap.bridge.ResultEventContext;
import com.taobao.qianniu.qap.bridge.api.PageEventApi;
import com.taobao.qianniu.qap.bridge.webview.WebViewCallbackContext;
import com.taobao.qianniu.qap.container.h5.IQAPWebView;
import com.taobao.qianniu.qap.exceptions.BridgeException;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PageContextImpl implements IPageContext {
    /**
     * Keyed by plugin class name and capped at 100 entries, so each class keeps only its latest
     * request and the least recently used classes drop out.
     */
    protected LruCache<String, RequestContext> callCache = new LruCache<>(100);
    /**
     * Requests rebuilt from saved state in attach; filled only there and never written back by
     * onSaveInstanceState.
     */
    protected LruCache<String, RequestContext> restoredContexts = new LruCache<>(100);
    private ApiPluginManager bridge;
    private IQAPWebView webView;
    private QAPAppPageRecord mPageRecord;
    private Activity mContext;
    private IQAPContainer container;
    private String value;
    /**
     * Bundle key shared by onSaveInstanceState and attach.
     */
    private static final String REQUEST_CONTEXT_KEY = "qap_request_context";
    /**
     * Lets onDestroy run its teardown at most once.
     */
    private boolean isAlive = true;

    public PageContextImpl() {

    }

    /**
     * The copy shares the same callCache, bridge and web view as the source, so calls through
     * either land in one cache and one bridge; restoredContexts, value and the alive flag start
     * fresh.
     */
    public static PageContextImpl copyOf(PageContextImpl pageContext) {
        PageContextImpl pageContextImpl = new PageContextImpl();
        pageContextImpl.mContext = pageContext.mContext;
        pageContextImpl.container = pageContext.container;
        pageContextImpl.mPageRecord = pageContext.mPageRecord;
        pageContextImpl.callCache = pageContext.callCache;
        pageContextImpl.bridge = pageContext.bridge;
        pageContextImpl.webView = pageContext.webView;
        return pageContextImpl;
    }

    /**
     * Each attach creates a new bridge without destroying a previous one; the activity is taken
     * from the container only when one is given.
     */
    public void attach(IQAPContainer container, QAPAppPageRecord pageRecord, Bundle rootView) {

        if (container != null) {
            mContext = container.getActivity();
        }
        this.container = container;

        this.mPageRecord = pageRecord;
        bridge = new ApiPluginManager(this);
        if (rootView != null) {
            // The bundle is the saved instance state; restored contexts are keyed by class name,
            // like callCache.
            List<RequestContext> contexts = rootView.getParcelableArrayList(REQUEST_CONTEXT_KEY);
            if (contexts != null) {
                for (RequestContext context : contexts) {
                    restoredContexts.put(context.className, context);
                }
            }
        }
    }

    /**
     * The call cache survives a reload, so earlier requests still receive activity results through
     * the new bridge.
     */
    public void reload() {
        if (bridge != null) {
            bridge.onDestroy();
        }
        bridge = new ApiPluginManager(this);
        bridge.setWebView(webView);
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Requires attach first, since the bridge is created there.
     */
    public void attachWebView(IQAPWebView webView) {
        bridge.setWebView(webView);
        this.webView = webView;

    }

    public ApiPluginManager getBridge() {
        return bridge;
    }


    public void onDestroy() {
        // Teardown needs a bridge; a call before attach leaves the context alive.
        if (isAlive && bridge != null) {
            isAlive = false;
            bridge.onDestroy();
            this.webView = null;
        }
    }

    public void onPause() {
        bridge.onPause();
    }

    public void onResume() {
        bridge.onResume();
    }

    public void onActivityResult(boolean isMine, int requestCode, int resultCode, Intent data) {
        // Every cached request, restored ones first and then live ones, gets the same result with
        // its own ResultEventContext; nothing is removed afterwards, so the same requests are
        // offered each later result too.
        Collection<RequestContext> contexts = restoredContexts.snapshot().values();
        for (RequestContext context : contexts) {
            //从保存的状态恢复的请求
            bridge.onActivityResult(mContext, this, context, new ResultEventContext(this, context), isMine, requestCode, resultCode, data);
        }

        contexts = callCache.snapshot().values();
        for (RequestContext context : contexts) {
            bridge.onActivityResult(mContext, this, context, new ResultEventContext(this, context), isMine, requestCode, resultCode, data);
        }
    }

    @Override
    public Object call(RequestContext requestContext, CallbackContext callbackContext) {
        // Cached before dispatch so a later activity result can find this request.
        callCache.put(requestContext.className, requestContext);
        return bridge.callApi(mContext, requestContext, callbackContext);
    }

    @Override
    public boolean proxyBack() {
        try {
            // Back handling is offered to the page event plugin, created on demand; false when it
            // is another type or creation fails.
            BridgePlugin plugin = bridge.getOrCreatePlugin(mContext, "QAPPageEventCenter");
            if (plugin instanceof PageEventApi) {
                return ((PageEventApi) plugin).proxyBack();
            }
        } catch (BridgeException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Synchronous variant: same caching, but first reports a "caller" alarm with class, method,
     * params, app key and sync "1", then dispatches with no callback.
     */
    public Object callAndTrack(RequestContext requestContext) {
        callCache.put(requestContext.className, requestContext);

        JSONObject trackData = new JSONObject();
        trackData.put("isSuccess", true);

        JSONObject params = new JSONObject();
        params.put("class", requestContext.className);
        params.put("method", requestContext.methodName);
        params.put("param", requestContext.params);
        params.put("appkey", getAppKey());
        params.put("sync", "1");

        trackData.put("arg", params);
        QAPContext.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "caller", trackData);

        return bridge.callApi(mContext, requestContext, null);

    }

    /**
     * Only live requests are saved; restored ones not called again in this instance are not
     * carried into the next saved state.
     */
    public void onSaveInstanceState(Bundle outState) {
        Collection<RequestContext> contexts = callCache.snapshot().values();
        outState.putParcelableArrayList(REQUEST_CONTEXT_KEY, new ArrayList<RequestContext>(contexts));
    }

    @Override
    public String getValue() {
        // A value set through setValue takes precedence over the page record's naked value.
        if (!TextUtils.isEmpty(value)) {
            return value;
        } else {
            if (mPageRecord != null) {
                return mPageRecord.getQAPAppPage().getNakedValue();
            } else {
                return null;
            }
        }
    }

    @Override
    public String getSpaceId() {
        if (mPageRecord != null) {
            return mPageRecord.getQAPAppPage().getSpaceId();
        } else {
            return null;
        }
    }

    @Override
    public String getPluginId() {
        if (mPageRecord != null) {
            return mPageRecord.getQAPAppPage().getAppId();
        } else {
            return null;
        }
    }

    @Override
    public String getAppKey() {
        if (mPageRecord != null && mPageRecord.getQAPApp() != null) {
            return mPageRecord.getQAPApp().getAppKey();
        } else {
            return null;
        }
    }

    @Override
    public String getUuid() {
        if (mPageRecord != null && mPageRecord.getQAPAppPageIntent() != null) {
            return mPageRecord.getQAPAppPageIntent().getUuid();
        } else {
            return null;
        }
    }

    public QAPAppPageRecord getPageRecord() {
        return mPageRecord;
    }

    @Override
    public String getToken() {
        if (mPageRecord != null) {
            return mPageRecord.getToken();
        } else {
            return null;
        }
    }

    @Override
    public String getLaunchMode() {
        if (mPageRecord != null) {
            return mPageRecord.getQAPAppPage().getLaunchMode();
        } else {
            return null;
        }
    }

    @Override
    public int getType() {
        // 0 when there is no record; the factory treats type 2 as a Weex page.
        if (mPageRecord != null) {
            return mPageRecord.getQAPAppPage().getType();
        } else {
            return 0;
        }
    }

    @Override
    public void fireEvent(String eventName, Object eventInfoValue) {
        // Events without a plugin name go to the page event center.
        fireEvent("QAPPageEventCenter", eventName, eventInfoValue);
    }

    /**
     * 触发事件
     *
     * @param pluginName     接收事件的插件名
     */
    @Override
    public void fireEvent(String pluginName, String eventName, Object eventInfoValue) {
        // The event becomes a fireEvent API call whose params are a JSON string of event, optional
        // info and sticky true; it goes straight to the bridge, so it is not stored in callCache,
        // and nothing happens when no bridge exists. The callback is bound to the current web view
        // and event name.
        RequestContext requestContext = new RequestContext();
        requestContext.className = pluginName;
        requestContext.methodName = "fireEvent";
        JSONObject params = new JSONObject();
        params.put("event", eventName);
        if (eventInfoValue != null) {
            params.put("info", eventInfoValue);
        }
        params.put("sticky", true);
        requestContext.params = params.toJSONString();
        if (bridge != null) {
            bridge.callApi(mContext, requestContext, new WebViewCallbackContext(null, webView, eventName));
        }
    }

    @Override
    public void releaseMemory() {
        // This and the other container delegates below assume attach was given a non-null
        // container.
        container.releaseMemory();
    }

    @Override
    public INavigatorSetter getNavigatorSetter() {
        return container.getNavigatorSetter();
    }

    @Override
    public void setResult(int resultCode, Bundle data) {
        container.setResult(resultCode, data);
    }

    @Override
    public void finishPage() {
        // Closes one page.
        container.finishPage(1);
    }

    @Override
    public void closePlugin() {
        container.closePlugin();
    }

    @Override
    public void finishPage(int closeCount) {
        container.finishPage(closeCount);
    }

    @Override
    public void popTo(int depth, String token) {
        // Forwards only with a non-negative depth or a non-empty token: popTo(-1, null) is
        // dropped, while popTo(-1, "t") and popTo(0, null) are forwarded.
        if ((depth >= 0) || (token != null && token.length() != 0)) {
            container.popTo(depth, token);
        }
    }

    public IQAPWebView getWebView() {
        return webView;
    }

    public IQAPContainer getContainer() {
        return container;
    }
}
