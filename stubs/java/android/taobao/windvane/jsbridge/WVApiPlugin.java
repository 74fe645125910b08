/* Stand-in for WindVane's JS-bridge plug-in base: a plug-in gets its context and web view, then executes actions with a callback. */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;

import android.taobao.windvane.webview.IWVWebView;

public abstract class WVApiPlugin {
    protected Context mContext;
    protected IWVWebView mWebView;
    protected Object paramObj;

    public void initialize(Context context, IWVWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    public void initialize(Context context, IWVWebView webView, Object params, String moduleName) {
        initialize(context, webView);
        paramObj = params;
    }

    public abstract boolean execute(String action, String params, WVCallBackContext callback);

    /** Runs execute, turning an exception into an error reply. */
    public boolean executeSafe(String action, String params, WVCallBackContext callback) {
        try {
            return execute(action, params, callback);
        } catch (RuntimeException e) {
            callback.error(String.valueOf(e.getMessage()));
            return true;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
