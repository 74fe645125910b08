/*
 * Declares the page events a web view reports to its container: load start and finish with history
 * state, title, progress, errors, SSL confirmation through the core-independent SSLError and
 * SSLErrorHandler, and showing or hiding a custom view.
 */
package com.taobao.qianniu.qap.container.h5;

import android.view.View;

/**
 * Events of a plug-in web view reported to its container.
 */
public interface IQAPWebViewCallback {
    /**
     * Handed over with a custom view so the receiver can report that the view was hidden.
     */
    interface CustomViewCallback {
        void onCustomViewHidden();
    }

    void onPageStart(String url);

    void onPageFinish(String url, boolean canGoBack, boolean canGoForward);

    void onReceivedTitle(String title);

    void onProgressChanged(int newProgress);

    void onError(String errorCode, String errorString, String errorFrom);

    void onShowSslConfirmView(SSLErrorHandler handler, SSLError error);

    boolean onShowCustomView(View view, CustomViewCallback callback);

    boolean onHideCustomView();
}
