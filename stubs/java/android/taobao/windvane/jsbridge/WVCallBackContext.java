/* Stand-in for WindVane's JS-bridge callback: success/error replies go back to the page through the web view. */
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

public class WVCallBackContext {
    private final IWVWebView webview;
    private String token;

    public WVCallBackContext(IWVWebView webview) {
        this.webview = webview;
    }

    public WVCallBackContext(IWVWebView webview, String token) {
        this.webview = webview;
        this.token = token;
    }

    public IWVWebView getWebview() {
        return webview;
    }

    public String getToken() {
        return token;
    }

    public void success(String result) {
        callback("success", result);
    }

    public void successAndKeepAlive(String result) {
        callback("success", result);
    }

    public void success(WVResult result) {
        success(result == null ? "{}" : result.toJsonString());
    }

    public void error(WVResult result) {
        error(result == null ? "{}" : result.toJsonString());
    }

    public void success() {
        success("{}");
    }

    public void error(String result) {
        callback("failure", result);
    }

    public void error() {
        error("{}");
    }

    public void fireEvent(String event, String data) {
        if (webview != null) webview.fireEvent(event, data);
    }

    private void callback(String kind, String result) {
        if (webview != null && token != null) {
            webview.evaluateJavascript("window.WindVane && WindVane.onComplete && WindVane.onComplete('" + token + "','"
                    + kind + "'," + (result == null ? "{}" : result) + ");");
        }
    }
}
