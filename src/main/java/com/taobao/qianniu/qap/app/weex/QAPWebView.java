/*
 * Provides a Weex web component that replaces WXWeb's own view with an IQAPWebView made by
 * WebViewBuilder, placed inside a white FrameLayout. The builder gets an Activity when the context
 * is one, and gets the page container and this object as callback only for a QAPWXSDKInstance. The
 * "src" property goes to setUrl, which posts a load onto the web view. Activity pause, resume and
 * result are forwarded to the web view. Destroy and activity destroy pass it to WebViewPool. Page
 * callbacks are turned into Weex events only for events the component has registered. SSL errors
 * open a confirmation dialog only in debuggable builds.
 */
package com.taobao.qianniu.qap.app.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.qianniu.qap.AppResources;
import com.taobao.qianniu.qap.container.IPageContext;
import com.taobao.qianniu.qap.container.h5.IQAPWebView;
import com.taobao.qianniu.qap.container.h5.IQAPWebViewCallback;
import com.taobao.qianniu.qap.container.h5.SSLError;
import com.taobao.qianniu.qap.container.h5.SSLErrorDialogFragment;
import com.taobao.qianniu.qap.container.h5.SSLErrorHandler;
import com.taobao.qianniu.qap.container.h5.WebViewBuilder;
import com.taobao.qianniu.qap.container.h5.WebViewPool;
import com.taobao.qianniu.qap.container.we.QAPWXSDKInstance;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.qianniu.qap.utils.VersionUtils;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.WXWeb;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

@Component(lazyload = true)
public class QAPWebView extends WXWeb implements IQAPWxActivityStateListener, IQAPWebViewCallback {

    /**
     * Null when the builder returned nothing; every method except the SSL handler and the pool
     * calls checks for null first.
     */
    private IQAPWebView mUcWebView;
    /**
     * Holds the latest accepted URL; the posted loader reads it when it runs, not when it is
     * posted.
     */
    private String mSrc;

    public QAPWebView(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public QAPWebView(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected View initComponentHostView(Context context) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.WHITE);
        WXSDKInstance wxsdkInstance = getInstance();
        WebViewBuilder builder = new WebViewBuilder();
        if (context instanceof Activity) {
            builder.setActivity((Activity)context);
        }
        builder.setType(1);
        if (wxsdkInstance instanceof QAPWXSDKInstance && context instanceof Activity) {
            builder.setContainer(((QAPWXSDKInstance)wxsdkInstance).getPageContext());
            builder.setCallback(this);
        }
        mUcWebView = builder.build();
        // Without an Activity context or a QAP instance the builder gives no web view, and the
        // root stays empty.
        if (mUcWebView != null) {
            View impActualView = mUcWebView.getRealView();
            impActualView.setTag(AppResources.QAPResource.app_name, true);
            root.addView(impActualView);
        }
        return root;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "src":
                // A value that cannot be read as a string gives null and is ignored, but true is
                // still returned, so WXWeb never sees any "src" key.
                String src = WXUtils.getString(param, null);
                if (src != null) {
                    setUrl(src);
                }
                return true;
            default:
                break;
        }
        return super.setProperty(key, param);
    }

    @Override
    @WXComponentProp(name = "src")
    public void setUrl(String url) {
        // Before the host view is created the URL is dropped and not kept, so a later view
        // creation will not load it.
        if (TextUtils.isEmpty(url) || getHostView() == null) {
            return;
        }
        // Calling setUrl twice with "a" then "b" before the first post runs stores "b", and both
        // runnables load "b".
        mSrc = url;
        if(mUcWebView != null) {
            mUcWebView.post(new Runnable() {
                @Override
                public void run() {
                    mUcWebView.loadUrl(mSrc);
                }
            });
        }
    }

    /**
     * Only the exact case-sensitive strings goBack, goForward and reload do anything; any other
     * string, empty input or a missing web view is ignored.
     */
    public void setAction(String action) {
        if (!TextUtils.isEmpty(action) && mUcWebView != null) {
            if (action.equals("goBack")) {
                mUcWebView.goBack();
            } else if (action.equals("goForward")) {
                mUcWebView.goForward();
            } else if (action.equals("reload")) {
                mUcWebView.reload();
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The same pool call also runs in onActivityDestroy, so a component torn down both ways
        // hands the same reference to the pool twice.
        WebViewPool.getInstance().destroyWebView(mUcWebView);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        WebViewPool.getInstance().destroyWebView(mUcWebView);
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (mUcWebView != null) {
            mUcWebView.onPause();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (mUcWebView != null) {
            mUcWebView.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mUcWebView != null) {
            mUcWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        // Fires only when the script side listens for "receivedtitle"; the same registered-event
        // check guards the page-start, page-finish and error events below.
        if (getEvents().contains("receivedtitle")) {
            Map<String, Object> params = new HashMap<>();
            params.put("title", title);
            getInstance().fireEvent(getRef(), "receivedtitle", params);
        }
    }

    @Override
    public void onPageStart(String url) {
        if (getEvents().contains("pagestart")) {
            Map<String, Object> params = new HashMap<>();
            params.put("url", url);
            getInstance().fireEvent(getRef(), "pagestart", params);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {

    }

    @Override
    public void onPageFinish(String url, boolean canGoBack, boolean canGoForward) {
        // The back and forward flags let the script side enable its own navigation buttons without
        // querying the web view.
        if (getEvents().contains("pagefinish")) {
            Map<String, Object> params = new HashMap<>();
            params.put("url", url);
            params.put("canGoBack", canGoBack);
            params.put("canGoForward", canGoForward);
            getInstance().fireEvent(getRef(), "pagefinish", params);
        }
    }

    @Override
    public void onError(String type, String error, String url) {
        if (getEvents().contains("error")) {
            // Only the error type and message are passed on; the url argument is not put into the
            // event.
            Map<String, Object> params = new HashMap<>();
            params.put("type", type);
            params.put("errorMsg", error);
            getInstance().fireEvent(getRef(), "error", params);
        }
    }

    @Override
    public boolean onShowCustomView(View view, CustomViewCallback customViewCallback) {
        return false;
    }

    @Override
    public boolean onHideCustomView() {
        return false;
    }

    @Override
    public void onShowSslConfirmView(final SSLErrorHandler sslErrorHandler, SSLError sslError) {
        // In non-debuggable builds the method returns without calling proceed or cancel on the
        // handler.
        if(!WXEnvironment.isApkDebugable()) {
            return;
        }

        // mUcWebView is used without a null check; this callback is registered only while building
        // that same web view.
        String chromVersion = VersionUtils.extractChromeVersion(mUcWebView.getUserAgentString());
        IPageContext pageContext = mUcWebView.getPageContext();
        String logMessage = "onReceivedSslError()," + "chrome version:" + chromVersion + " main url:" + mUcWebView.getUrl() + "  , sslError: " + sslError;
        QapLogUtils.error(pageContext.getPluginId(), logMessage);

        final SSLErrorDialogFragment dialogFragment = new SSLErrorDialogFragment();
        dialogFragment.setSSLError(sslError).setChromeVersion(chromVersion);
        dialogFragment.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the dialog close even after the activity has saved
                // its state, where a plain dismiss would throw.
                dialogFragment.dismissAllowingStateLoss();
                sslErrorHandler.cancel();
            }
        });
        dialogFragment.setOnContinueClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFragment.dismissAllowingStateLoss();
                sslErrorHandler.proceed();
            }
        });
        // The real context must be a FragmentActivity, because the dialog is shown through its
        // support fragment manager.
        dialogFragment.show(((FragmentActivity)mUcWebView.getRealContext()).getSupportFragmentManager(), "SSLErrorDialog");
    }
}
