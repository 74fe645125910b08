/*
 * Extends the WindVane UC client to pass two web view events to optional listeners. Event type 9
 * reports an empty screen with the page URL, the event payload and a fixed code. Event type 7 with
 * a map payload reports that map's "time" entry as the T2 value. Listeners are set after
 * construction and may be absent.
 */
package com.taobao.windmill.rt.web.module.compat;

import android.taobao.windvane.extra.uc.WVUCClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.uc.webview.export.WebView;

import java.util.Map;

/**
 * 1、emptyScreen 2、taobaoT2
 */
public class WMLUCClient extends WVUCClient {
    public WMLUCClient(){
        super();
    }

    private WMLUCClientEmptyScreenListener emptyScreenListener;
    private WMLUCClientT2Listener t2Listener;

    public WMLUCClient(IWVWebView webView) {
        super(webView);
        this.webView = webView;
    }

    public void setEmptyScreenListener(WMLUCClientEmptyScreenListener emptyScreenListener) {
        this.emptyScreenListener = emptyScreenListener;
    }

    public void setT2Listener(WMLUCClientT2Listener mT2Listener) {
        this.t2Listener = mT2Listener;
    }

    @Override
    public void onWebViewEvent(WebView webView, int i, Object o) {
        if (i == 9) {
            // empty screen
            try {
                // The URL comes from getUrl first. Only when that is empty and the view is a
                // WVUCWebView does it fall back to getCurrentUrl, and if both are empty nothing is
                // reported. Any Throwable raised while resolving the URL or notifying is
                // swallowed, so this callback does not throw.
                String url = webView.getUrl();
                if (TextUtils.isEmpty(url)) {
                    if (webView instanceof WVUCWebView) {
                        url = ((WVUCWebView) webView).getCurrentUrl();
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }

                        if (emptyScreenListener != null) {
                            emptyScreenListener.onEmptyScreen(url, o, EMPTY_SCREEN_CODE);
                        }
                    }

                } else {
                    emptyScreenListener.onEmptyScreen(url, o, EMPTY_SCREEN_CODE);
                }
            } catch (Throwable ex) {
                //ignore
            }

        } else if (i == 7 && o instanceof Map) {
            // The cast is unchecked. A payload without a "time" key reports nothing, and the URL
            // passed comes from the UC view argument, not the stored webView field.
            Map<String, String> extras = (Map<String, String>) o;
            //T2上报
            if (extras.containsKey("time")) {
                String t2 = extras.get("time");
                if (t2Listener != null) {
                    t2Listener.onT2Get(webView.getUrl(), t2);
                }
            }
        }
    }

    private static final String EMPTY_SCREEN_CODE = "-9601";
    /**
     * Holds the view given to the one-argument constructor; the no-argument constructor leaves it
     * null.
     */
    IWVWebView webView = null;

    public interface WMLUCClientEmptyScreenListener {
        void onEmptyScreen(String url, Object param, String code);
    }

    public interface WMLUCClientT2Listener {
        void onT2Get(String url, String t2);
    }
}
