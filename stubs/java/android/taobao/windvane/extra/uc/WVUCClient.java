/* Stand-in for WindVane's UC extension client: the web view it serves. */
package android.taobao.windvane.extra.uc;

import android.taobao.windvane.webview.IWVWebView;

import com.uc.webview.export.extension.UCClient;

public class WVUCClient extends UCClient {
    protected IWVWebView webView;

    public WVUCClient() {
    }

    public WVUCClient(IWVWebView webView) {
        this.webView = webView;
    }
}
