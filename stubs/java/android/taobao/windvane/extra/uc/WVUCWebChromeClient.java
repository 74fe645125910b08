/* Stand-in for WindVane's UC WebChromeClient: the UC client, built with a context. */
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;

public class WVUCWebChromeClient extends com.uc.webview.export.WebChromeClient {
    protected Context mContext;

    public WVUCWebChromeClient() {
    }

    public WVUCWebChromeClient(Context context) {
        mContext = context;
    }

    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
    }
}
