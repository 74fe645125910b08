package com.taobao.windmill.bundle.container.router.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.rt.web.render.WMLUCWebView;
import com.taobao.windmill.rt.web.render.WMLWebView;

/**
 * An H5 page of a mini-app: a web view that loads the page URL.
 */
public class WMH5Fragment extends WMLBaseFragment {

    protected String url;

    protected WMLUCWebView mWebView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPageModel != null) {
            url = mPageModel.getEnterPageUrl();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mWebView != null) {
            mWebView.destroyWebView();
        }
        mWebView = new WMLUCWebView(getContext());
        if (url != null && !onLoadUrl(mWebView, url)) {
            mWebView._loadUrl(url);
        }
        return mWebView;
    }

    /**
     * Returns true when the page handled the URL itself and the web view must not load it.
     */
    protected boolean onLoadUrl(WMLWebView webview, String url) {
        return false;
    }

    /**
     * Steps back in the web history; false when there is nothing to go back to.
     */
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean onBack() {
        return onBackPressed();
    }

    @Override
    public INavBarBridge getNavBar() {
        return null;
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroyWebView();
            mWebView = null;
        }
        super.onDestroy();
    }
}
