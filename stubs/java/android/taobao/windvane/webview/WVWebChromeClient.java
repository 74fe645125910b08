/* Stand-in for WindVane's WebChromeClient: Android's, built with a context. */
package android.taobao.windvane.webview;

import android.content.Context;

public class WVWebChromeClient extends android.webkit.WebChromeClient {
    protected Context mContext;

    public WVWebChromeClient() {
    }

    public WVWebChromeClient(Context context) {
        mContext = context;
    }
}
