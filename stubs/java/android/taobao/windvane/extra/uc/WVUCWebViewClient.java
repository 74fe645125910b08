/* Stand-in for WindVane's UC WebViewClient: the UC client, built with a context. */
package android.taobao.windvane.extra.uc;

import android.content.Context;

public class WVUCWebViewClient extends com.uc.webview.export.WebViewClient {
    protected Context mContext;

    public WVUCWebViewClient(Context context) {
        mContext = context;
    }
}
