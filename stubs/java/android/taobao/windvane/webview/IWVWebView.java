/* Stand-in for WindVane's web-view interface: what its JS bridge needs from a web view. */
package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

public interface IWVWebView {
    String getUrl();
    String getDataOnActive();
    void setDataOnActive(String data);
    View getView();
    Context _getContext();
    Context getContext();
    void addJsObject(String name, Object obj);
    Object getJsObject(String name);
    boolean back();
    void loadUrl(String url);
    void showLoadingView();
    void hideLoadingView();
    void fireEvent(String event, String data);
    String getUserAgentString();
    void setUserAgentString(String ua);
    void refresh();
    boolean _post(Runnable runnable);
    void evaluateJavascript(String script);
    void evaluateJavascript(String script, ValueCallback<String> callback);
    void clearCache();
}
