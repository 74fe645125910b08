/* Stand-in for WindVane's UC web view: the UC WebView stand-in plus the IWVWebView bridge members; the core is always the system one (type 2). */
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

public class WVUCWebView extends WebView implements android.taobao.windvane.webview.IWVWebView {
    public static final int CORE_SYSTEM = 2;
    private final Map<String, Object> jsObjects = new HashMap<>();
    private String dataOnActive;
    private String currentUrl;
    private android.taobao.windvane.webview.WVUIModel wvUIModel;
    protected Context context;

    public WVUCWebView(Context context) {
        this(context, null);
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WVUCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        wvUIModel = new android.taobao.windvane.webview.WVUIModel(context, this);
    }

    /** No UC core is shipped: there is nothing to initialise, whatever the key. */
    public static void initUCLIb(String[] appKeySecrets, Context context) {
    }

    public static boolean getUCSDKSupport() {
        return false;
    }

    public int getCurrentViewCoreType() {
        return CORE_SYSTEM;
    }

    public void setPageCacheCapacity(int capacity) {
    }

    public void injectJsEarly(String js) {
        evaluateJavascript(js, null);
    }

    public String getCurrentUrl() {
        return currentUrl != null ? currentUrl : getUrl();
    }

    public void setCurrentUrl(String url, String originalUrl) {
        currentUrl = url;
    }

    @Override
    public void loadUrl(String url) {
        currentUrl = url;
        super.loadUrl(url);
    }

    public android.taobao.windvane.webview.WVUIModel getWvUIModel() {
        return wvUIModel;
    }

    public void setWvUIModel(android.taobao.windvane.webview.WVUIModel model) {
        wvUIModel = model;
    }

    public String getDataOnActive() {
        return dataOnActive;
    }

    public void setDataOnActive(String data) {
        dataOnActive = data;
    }

    public View getView() {
        return this;
    }

    public Context _getContext() {
        return getContext();
    }

    public void addJsObject(String name, Object obj) {
        jsObjects.put(name, obj);
    }

    public Object getJsObject(String name) {
        return jsObjects.get(name);
    }

    public boolean back() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void showLoadingView() {
    }

    public void hideLoadingView() {
    }

    public void fireEvent(String event, String data) {
        evaluateJavascript("window.WindVane && WindVane.fireEvent && WindVane.fireEvent('" + event + "', '"
                + (data == null ? "{}" : data.replace("\\", "\\\\").replace("'", "\\'")) + "');", null);
    }

    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    public void setUserAgentString(String ua) {
        getSettings().setUserAgentString(ua);
    }

    public void refresh() {
        reload();
    }

    public boolean _post(Runnable runnable) {
        return post(runnable);
    }

    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    public void clearCache() {
        clearCache(true);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private String bizCode;
    private final com.uc.webview.export.extension.UCExtension ucExtension = new com.uc.webview.export.extension.UCExtension();

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizCode() {
        return bizCode;
    }

    public com.uc.webview.export.extension.UCExtension getUCExtension() {
        return ucExtension;
    }
}
