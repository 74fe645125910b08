/*
 * A minimal IPageContext for Flutter pages whose one working path is call, which forwards a
 * RequestContext and callback to an ApiPluginManager bound to this context. The other interface
 * methods do nothing or return null, false or 0. The manager is created in the constructor and
 * replaced by reload, and onPause, onResume and onDestroy pass the lifecycle on to the current
 * one.
 */
package com.sc.lazada.flutterplugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.LruCache;

import com.taobao.qianniu.qap.bridge.ApiPluginManager;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.qianniu.qap.container.INavigatorSetter;
import com.taobao.qianniu.qap.container.IPageContext;
import com.taobao.qianniu.qap.container.IQAPContainer;
import com.taobao.qianniu.qap.container.h5.IQAPWebView;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;

public class FlutterPageContext implements IPageContext {
    private Context mContext;
    private ApiPluginManager bridge;

    /**
     * The plugin manager receives this object while the caches below are already set, because Java
     * runs field initializers before the constructor body, whatever their order in the source.
     */
    public FlutterPageContext(Context context) {
        mContext = context;
        bridge = new ApiPluginManager(this);
    }

    /**
     * Each cache holds at most 100 entries and evicts the least recently used one past that.
     */
    protected LruCache<String, RequestContext> requestCache = new LruCache<String, RequestContext>(100);
    protected LruCache<String, RequestContext> responseCache = new LruCache<String, RequestContext>(100);

    public ApiPluginManager getBridge() {
        return bridge;
    }

    @Override
    public void closePlugin() {

    }

    @Override
    public String getPluginId() {
        return null;
    }

    /**
     * The old manager is destroyed before it is replaced, so a reload leaves one live manager,
     * built again with this context.
     */
    public void reload() {

        if (bridge != null) {
            bridge.onDestroy();
        }

        bridge = new ApiPluginManager(this);
    }

    public void onActivityResult(boolean handler, int requestCode, int resultCode, Intent intent) {

    }

    public QAPAppPageRecord getPageRecord() {
        return null;
    }

    public void onDestroy() {
        if (bridge != null) {
            bridge.onDestroy();
        }

    }

    /**
     * bridge is assigned in the constructor and by reload and is never set to null here, so it is
     * non-null whenever these methods run.
     */
    public void onPause() {
        bridge.onPause();
    }

    public void onResume() {
        bridge.onResume();
    }

    @Override
    public Object call(RequestContext ctx, CallbackContext callback) {
        return bridge.callApi(mContext, ctx, callback);
    }

    public Object callWithoutCallback(RequestContext ctx) {
        return call(ctx, null);
    }

    public IQAPWebView getWebView() {
        return null;
    }

    @Override
    public void releaseMemory() {

    }

    @Override
    public void fireEvent(String type, Object data) {

    }

    @Override
    public void fireEvent(String type, String pageUrl, Object data) {

    }

    @Override
    public void setResult(int resultCode, Bundle data) {

    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getSpaceId() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public String getUuid() {
        return null;
    }

    @Override
    public void finishPage() {

    }

    @Override
    public void finishPage(int resultCode) {

    }

    @Override
    public boolean proxyBack() {
        return false;
    }

    @Override
    public INavigatorSetter getNavigatorSetter() {
        return null;
    }

    public IQAPContainer getContainer() {
        return null;
    }

    @Override
    public void popTo(int popCount, String token) {

    }

    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    public String getLaunchMode() {
        return null;
    }

}
