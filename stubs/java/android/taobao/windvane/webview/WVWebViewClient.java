/* Stand-in for WindVane's WebViewClient: Android's, built with a context. */
package android.taobao.windvane.webview;

import android.content.Context;

public class WVWebViewClient extends android.webkit.WebViewClient {
    protected Context mContext;

    public WVWebViewClient(Context context) {
        mContext = context;
    }
}
