/*
 * Stands in as a WindVane web view for calls that have no real page. It answers URL, context and
 * view queries from a render instance, and keeps a settable data string and user agent string.
 * Navigation, script evaluation, JS object and loading-view methods do nothing or return null or
 * false. destroy() drops the render instance, after which getUrl returns the TAG constant and
 * context lookups fall back to the application.
 */
package com.taobao.windmill.rt.web.module.compat;

import android.content.Context;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.taobao.windmill.rt.app.IRenderInstance;
import com.taobao.windmill.rt.util.WMLEnv;

public class DummyWebView implements IWVWebView {

    private static final String TAG = "DummyWebView";

    private IRenderInstance mRenderInstance;

    private String mDataOnActive = null;

    public DummyWebView(IRenderInstance renderInstance) {
        this.mRenderInstance = renderInstance;
        // UA is built once at construction from the global config, so later config changes are not
        // seen unless setUserAgentString replaces it.
        this.UA = generateUA();
    }

    @Override
    public String getUrl() {
        // Returns the TAG constant when no render instance is attached, so callers that use the
        // URL as an event name still get a non-null string.
        return mRenderInstance != null ?
                mRenderInstance.getBundleUrl() : TAG ;
    }

    @Override
    public String getDataOnActive() {
        return mDataOnActive;
    }

    @Override
    public void setDataOnActive(String data) {
        mDataOnActive = data;
    }

    @Override
    public View getView() {
        return mRenderInstance.getContainerView();
    }

    @Override
    public Context _getContext() {
        return mRenderInstance == null ? WMLEnv.getApplication() : mRenderInstance.getContext();
    }

    @Override
    public Context getContext() {
        return _getContext();
    }

    @Override
    public void addJsObject(String s, Object o) {

    }

    @Override
    public Object getJsObject(String s) {
        return null;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public void loadUrl(String s) {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void fireEvent(String s, String s1) {

    }

    private String UA;

    @Override
    public String getUserAgentString() {
        return UA;
    }

    @Override
    public void setUserAgentString(String s) {
        UA = s;
    }

    @Override
    public void refresh() {

    }

    /**
     * Reports that the runnable was not posted, so nothing handed to it runs.
     */
    @Override
    public boolean _post(Runnable runnable) {
        return false;
    }

    @Override
    public void evaluateJavascript(String s) {

    }

    @Override
    public void evaluateJavascript(String s, ValueCallback<String> valueCallback) {

    }

    @Override
    public void clearCache() {

    }

    public void destroy(){
        this.mRenderInstance = null;
    }

    /**
     * Joins optional segments, each with a leading space. The app tag and version segment appears
     * only when both are non-empty, and the ttid only when it is non-empty. The fixed WindVane
     * segment always comes last. For example, with tag and version set but no ttid, the result is
     * the app segment followed by the WindVane segment.
     */
    private static String generateUA() {
        StringBuilder ua = new StringBuilder();

        String tag = GlobalConfig.getInstance().getAppTag();
        String version = GlobalConfig.getInstance().getAppVersion();
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(version)) {
            ua.append(" AliApp(");
            ua.append(tag);
            ua.append("/");
            ua.append(version);
            ua.append(")");
        }
        if (!TextUtils.isEmpty(GlobalConfig.getInstance().getTtid())) {
            ua.append(" TTID/");
            ua.append(GlobalConfig.getInstance().getTtid());
        }
        ua.append(" WindVane/8.5.0");
        return ua.toString();
    }
}
