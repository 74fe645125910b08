/* Stand-in for the UC web core's extension client: web-view events (type code + data) of the UC core. */
package com.uc.webview.export.extension;

import com.uc.webview.export.WebView;

public class UCClient {
    public void onWebViewEvent(WebView webView, int type, Object data) {
    }
}
