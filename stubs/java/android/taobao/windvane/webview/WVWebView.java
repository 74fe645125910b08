/* Stand-in for WindVane's system web view: Android's WebView plus the IWVWebView bridge members. */
package android.taobao.windvane.webview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;

import java.util.HashMap;
import java.util.Map;

public class WVWebView extends android.webkit.WebView implements IWVWebView {
    private final Map<String, Object> jsObjects = new HashMap<>();
    private String dataOnActive;
    private WVUIModel wvUIModel;
    protected Context context;
    private String currentUrl;

    public WVWebView(Context context) {
        this(context, null);
    }

    public WVWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WVWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        wvUIModel = new WVUIModel(context, this);
    }

    public WVUIModel getWvUIModel() {
        return wvUIModel;
    }

    public void setWvUIModel(WVUIModel model) {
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

    public String getCurrentUrl() {
        return currentUrl != null ? currentUrl : getUrl();
    }

    public void setCurrentUrl(String url, String originalUrl) {
        currentUrl = url;
    }
}
