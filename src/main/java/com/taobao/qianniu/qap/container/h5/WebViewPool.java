/*
 * Keeps one reusable web view built on a MutableContextWrapper and hands it out only when no other
 * obtained view is outstanding; otherwise it creates a plain view bound to the activity. refCount
 * is one plus the number of outstanding obtained views, and obtainedViews weakly records what was
 * handed out so destroyWebView decrements once per view. On destroy a view is stopped, blanked,
 * detached and cleared. The cached view is then kept with its context set back to the application;
 * any other view is destroyed.
 */
package com.taobao.qianniu.qap.container.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.container.PageContextImpl;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WebViewPool {

    /**
     * Created on the first obtain made while refCount is 1; the pool resets it but does not
     * destroy it.
     */
    private IQAPWebView cachedWebView;
    /**
     * The count starts at 1. Each obtain adds one and the first destroy of an obtained view
     * subtracts one, so an obtain followed by a destroy returns it to 1.
     */
    private AtomicInteger refCount = new AtomicInteger(1);//WebView总个数
    /**
     * Weak keys, so a view in this set does not stay reachable through the pool alone.
     */
    private final Set<IQAPWebView> obtainedViews = Collections.newSetFromMap(new WeakHashMap<IQAPWebView, Boolean>());
    /**
     * Base context points at the current activity while the cached view is in use and at the
     * application while it is idle.
     */
    private final MutableContextWrapper contextWrapper;

    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static final WebViewPool instance = new WebViewPool();
    }

    private WebViewPool() {
        contextWrapper = new MutableContextWrapper(QAPSdk.getApplication());
    }

    public static WebViewPool getInstance() {
        return SingletonHolder.instance;
    }

    public void destroyWebView(IQAPWebView webView) {
        if (null == webView) {
            return;
        }

        try {
            // Stops and blanks the page and drops the callback before clearing, so the view no
            // longer reports to its old container.
            webView.stopLoading();
            webView.setCurrentUrl(null, "init");
            webView.loadUrl("about:blank");
            ViewParent viewParent = webView.getRealView().getParent();
            if (null != viewParent) {
                ((ViewGroup) viewParent).removeView(webView.getRealView());
            }
            webView.setWebViewCallback(null);
            // 清理资源
            webView.clearCache();
            webView.clearHistory();


            //先减去引用值
            if (obtainedViews.remove(webView)) {
                refCount.decrementAndGet();
            }

            //如果是缓存的WebView，换回Application上下文
            if (cachedWebView == webView) {
                contextWrapper.setBaseContext(QAPSdk.getApplication());
            } else {
                webView.onDestroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public void setupWebView(IQAPWebView webView, PageContextImpl container,
                             IQAPWebViewCallback callback) {
        // Initializes with the view's own context, which for the cached view is the wrapper now
        // based on the activity.
        webView.setContainer(container);
        webView.setWebViewCallback(callback);
        webView.initWebView(webView.getContext());
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        // History and current URL are reset so a reused cached view starts clean.
        webView.clearHistory();
        webView.setCurrentUrl(null, "init");
    }


    /**
     * 提前创建WebView
     */
    public void warmUp() {
        // The view built here is not stored in cachedWebView.
        new QAPUCWebView(QAPSdk.getApplication());
    }


    public IQAPWebView obtainWebView(Activity activity, int type, PageContextImpl container, IQAPWebViewCallback callback) {
        IQAPWebView result;

        // type 1: UC内核
        if (refCount.get() == 1) {
            contextWrapper.setBaseContext(activity);
            if (cachedWebView == null) {
                // The cached view's core type is fixed when it is first created; later type
                // arguments do not change it.
                cachedWebView = type == 1 ? new QAPUCWebView(contextWrapper) : new QAPWebView(contextWrapper);
            }
            //使用已经缓存的WebView实例
            result = cachedWebView;
        } else {
            //使用普通实例创建方法
            result = type == 1 ? new QAPUCWebView(activity) : new QAPWebView(activity);
        }

        refCount.incrementAndGet();
        obtainedViews.add(result);

        setupWebView(result, container, callback);

        return result;
    }

}
