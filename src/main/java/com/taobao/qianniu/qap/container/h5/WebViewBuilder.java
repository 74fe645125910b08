/*
 * Collects an activity, page container, callback, type and mode through chained setters. build
 * hands the activity, type, container and callback to WebViewPool to obtain a web view, and
 * returns null unless the activity, callback and container have all been set.
 */
package com.taobao.qianniu.qap.container.h5;

import android.app.Activity;
import android.content.MutableContextWrapper;

import com.taobao.qianniu.qap.container.PageContextImpl;

public class WebViewBuilder {

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_SHARED = 1;
    public static final int TYPE_SYSTEM = 2;
    public static final int TYPE_DEFAULT = -1;
    /**
     * Stays 0 unless setType is called, and is passed to WebViewPool unchanged.
     */
    private int mType;
    private int mMode = MODE_DEFAULT;
    private Activity mActivity;
    private IQAPWebViewCallback mCallback;

    private PageContextImpl mContainer;

    private static MutableContextWrapper cachedContextWrapper;

    private static IQAPWebView cachedWebView;

    /**
     * Each setter returns this so that calls can be chained before build.
     */
    public WebViewBuilder setActivity(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    public WebViewBuilder setContainer(PageContextImpl container) {
        this.mContainer = container;
        return this;
    }

    public WebViewBuilder setCallback(IQAPWebViewCallback callback) {
        this.mCallback = callback;
        return this;
    }

    public WebViewBuilder setType(int type) {
        this.mType = type;
        return this;
    }

    public WebViewBuilder setMode(int mode) {
        this.mMode = mode;
        return this;
    }

    public IQAPWebView build() {
        // All three must be non-null, while the type may be left unset; otherwise no web view is
        // requested.
        if (mActivity != null && mCallback != null && mContainer != null) {
            return WebViewPool.getInstance().obtainWebView(mActivity, mType, mContainer, mCallback);

        }
        return null;
    }
}
