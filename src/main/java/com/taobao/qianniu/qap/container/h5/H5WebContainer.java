/*
 * Hosts an H5 page inside a fragment. It takes a web view from the pool or builds one, loads a URL
 * made from the page record and page parameters, and passes the web view's callbacks (progress,
 * errors, titles, full-screen views, SSL errors) on to the render listener and the navigation bar.
 * init must run after the container view is set. It either inflates a pull-to-refresh layout that
 * carries its own web view, or attaches one created lazily by getWebView. Lifecycle events and
 * activity results run at once when mContentReady is set and are otherwise queued in runnables;
 * onPageFinish is what calls onContentReady.
 */
package com.taobao.qianniu.qap.container.h5;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.AppResources;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.adapter.IQAPUserTrackAdapter;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.api.QAPNetworkApi;
import com.taobao.qianniu.qap.container.AbsContainer;
import com.taobao.qianniu.qap.container.INavigatorSetter;
import com.taobao.qianniu.qap.perfmonitor.PerfUrlUtil;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.utils.BundleUtils;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.qianniu.qap.utils.VersionUtils;
import com.taobao.qui.component.CoToast;
import com.taobao.qui.component.refresh.CoPullToRefreshView;
import com.taobao.weex.WXEnvironment;
import com.uc.webview.export.WebView;

public class H5WebContainer extends AbsContainer implements IQAPWebViewCallback {
    private static final String mTAG = "AbsWebContainer";
    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * Null until init or getWebView fills it, and reset to null on destroy, which turns most later
     * calls into no-ops.
     */
    private IQAPWebView webView = null;

    /**
     * Full-screen view from onShowCustomView and its callback; a held callback makes the next show
     * request be refused.
     */
    private View mCustomView;
    private CustomViewCallback customViewCallback;

    /**
     * Injected into the page as window.__QAP__.package.config by onPageFinish; callbackUrl also
     * gates that injection.
     */
    private String callbackUrl;
    private String webRootPath;
    private boolean isDowngrade;

    /**
     * Only set when pull-to-refresh is enabled, so every use is null-checked.
     */
    private CoPullToRefreshView pullToRefreshView;

    public H5WebContainer(Fragment fragment, IQAPRenderListener renderListener) {
        super(fragment, renderListener);
    }

    public H5WebContainer(Fragment fragment, QAPAppPageRecord qapAppPageRecord, IQAPRenderListener renderListener) {
        super(fragment, qapAppPageRecord, renderListener);
    }

    @Override
    public void onFragmentDestroy() {
        // Ends any running header refresh and detaches the refresh layout before the web view goes
        // back to the pool.
        if (pullToRefreshView != null) {
            pullToRefreshView.setHeaderRefreshComplete(null);
            ViewGroup parent = (ViewGroup) pullToRefreshView.getParent();
            if (parent != null) {
                parent.removeView(pullToRefreshView);
            }
        }

        if (null != webView) {
            // The pool either keeps this view as its cached instance or destroys it.
            WebViewPool.getInstance().destroyWebView(webView);
            webView = null;
        }
        super.onFragmentDestroy();
    }

    @Override
    public void onFragmentPause() {
        if (null != webView)
            webView.onPause();
        super.onFragmentPause();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (null != webView) {
            webView.onResume();
        }
    }

    @Override
    protected void init(QAPAppPageRecord qapAppPageRecord, ViewGroup viewGroup, Bundle args) {
        super.init(qapAppPageRecord, viewGroup, args);

        // Checked after super.init because init places every view inside containerView.
        if (null == containerView) {
            throw new IllegalStateException("must call setContainerView() first");
        }

        // 16: 降级启动
        this.isDowngrade = qapAppPageRecord.getQAPAppPageIntent().getStartType() == 16;

        QAPApp qapApp = qapAppPageRecord.getQAPApp();
        if (qapApp != null) {
            // callbackUrl keeps the full page value, while loadPage loads the naked value.
            callbackUrl = qapAppPageRecord.getQAPAppPage().getValue();
            try {
                // A parse failure is logged and leaves webRootPath unset; init carries on.
                JSONObject jsonObject = JSONObject.parseObject(qapApp.getQAPJson());
                if (jsonObject != null) {
                    this.webRootPath = jsonObject.getString("WebRootPath");
                }
            } catch (Exception e) {
                QapLogUtils.error(qapAppPageRecord, "H5页面初始化失败!", e);
            }
        }

        // The pull-to-refresh layout holds its own QAPWebView, which is wired up here directly
        // rather than through the pool.
        if (enablePullToRefresh) {
            containerView.removeAllViews();
            View.inflate(getContext(), AppResources.LayoutRes2.qap_ptf, containerView);
            pullToRefreshView = (CoPullToRefreshView) containerView.findViewById(AppResources.IdRes2.pull_to_refresh);
            final QAPWebView qapWebView = (QAPWebView) containerView.findViewById(AppResources.IdRes2.webview);
            pullToRefreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
                @Override
                public void onPullDown() {
                    if (QAPNetworkApi.checkNetworkStatus(getContext())) {
                        // Throttle: preRefreshTime is stamped when a refresh finishes. With a 5000
                        // ms interval, a pull 2000 ms later shows a tip and closes the spinner
                        // after 500 ms instead of reloading.
                        if (SystemClock.elapsedRealtime() - preRefreshTime < refreshInterval) {
                            pullToRefreshView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pullToRefreshView.setRefreshComplete(null);
                                }
                            }, 500);
                            CoToast.showShortResToast(getContext(), AppResources.QAPResource.h5_refresh_tip);
                        } else {
                            if (loadQAPWeexPageListener != null) {
                                // -11: 开始刷新
                                loadQAPWeexPageListener.onProgress(-11);
                            }
                            // Rebuilds the URL from the current pageParams and loads it again.
                            loadPage();
                        }
                    } else {
                        // Offline: the tip is shown and the header closes at once, with no delay.
                        CoToast.showShortResToast(getContext(), AppResources.QAPResource.network_invalid_please_check);
                        pullToRefreshView.setHeaderRefreshComplete(null);
                    }
                }

                @Override
                public void onPullUp() {
                }
            });
            pullToRefreshView.setEnabled(enablePullToRefresh);
            qapWebView.setContainer(container);
            qapWebView.setWebViewCallback(this);
            qapWebView.initWebView(getActivity());
            qapWebView.setBackgroundColor(android.graphics.Color.TRANSPARENT);

            // Stored before attaching so that getWebView returns this view and does not build a
            // second one.
            webView = qapWebView;
            container.attachWebView(webView);
        } else {
            // Lazily builds the web view through WebViewBuilder and places its real view as the
            // only child.
            IQAPWebView view = getWebView();
            container.attachWebView(view);
            containerView.removeAllViews();
            containerView.addView(view.getRealView());
        }
    }

    /**
     * 重新加载页面
     */
    @Override
    public void reload() {
        super.reload();
        // getWebView may build the view here; it returns null when no activity is attached.
        if (null == getWebView()) return;
        //先去刷新H5配置
        QAPContext.getInstance().getWebResourceAdapter().refresh();
        // Stops the current load before reloading so the two loads do not overlap.
        getWebView().stopLoading();
        getWebView().reload();
    }

    @Override
    public void loadPage() {
        super.loadPage();

        QapLogUtils.debug(getQAPPageRecord(), "load h5 instance start params" + pageParams.toJSONString());

        // An empty page URI closes the page instead of loading.
        final String uri = qapAppPageRecord.getQAPAppPage().getNakedValue();
        if (TextUtils.isEmpty(uri)) {
            QapLogUtils.debug(getQAPPageRecord(), "h5页面加载失败, but page url is empty");
            finishPage();
            return;
        }

        // Fired into the page at once if content is ready, otherwise queued until onContentReady.
        notifyLifecycleCallback("WillAppear", null);

        INavigatorSetter navigatorSetter = getNavigatorSetter();
        // The theme's title object gets its "text" value copied under the "title" key before it is
        // passed to the navigation bar as JSON.
        if (pageParams.containsKey("qapTheme") && navigatorSetter != null) {
            JSONObject theme = pageParams.getJSONObject("qapTheme");
            if (theme.containsKey("background")) {
                String color = theme.getString("background");
                navigatorSetter.setBackground(color);
            }
            if (theme.containsKey("title")) {
                JSONObject titleObj = theme.getJSONObject("title");
                titleObj.put("title", titleObj.get("text"));
                navigatorSetter.setNavBarTitle(titleObj.toJSONString());
            }
        }

        // Appends pageParams as a query and keeps the hash from the full page value; see buildUrl
        // for a worked example.
        final String url = buildUrl(uri, qapAppPageRecord.getQAPAppPage().getValue(), pageParams, DEFAULT_CHARSET);
        QapLogUtils.debug(getQAPPageRecord(), "h5页面加载成功 in webview:" + url);

        // 上报到troubleShooting
        BridgeResult result = new BridgeResult();
        JSONObject data = new JSONObject();
        data.put("url", url);
        result.setData(data);
        result.setErrorCode("QAP_SUCCESS");
        result.setErrorMsg(QAPSdk.getApplication().getString(AppResources.QAPResource.qapcontainer_page_open_with_h_container));
        QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(qapAppPageRecord.getQAPAppPageIntent().getUuid(), QAPSdk.getApplication().getString(AppResources.QAPResource.home_controller_page_open), true, result.getResult());

        // The trouble-shooting report above is sent even when no web view can be obtained.
        if (null == getWebView()) return;
        getWebView().loadUrl(url);
    }

    @Override
    public String getRealUrl() {
        final String uri = qapAppPageRecord.getQAPAppPage().getNakedValue();
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        return buildUrl(uri, qapAppPageRecord.getQAPAppPage().getValue(), pageParams, DEFAULT_CHARSET);
    }

    public void loadUrl(final String url) {
        // Dereferences the field directly, so the web view must already exist; the load runs on
        // the view's posted queue.
        this.webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Runnable action = new Runnable() {
            @Override
            public void run() {
                // The container gets the result first. recoverMode is then cleared so only the
                // first delivery after recovery carries it.
                container.onActivityResult(recoverMode, requestCode, resultCode, data);
                recoverMode = false;
                webView.onActivityResult(requestCode, resultCode, data);
            }
        };
        // Runs now once content is ready, otherwise after the view's pending work, or via
        // runnables if the real view is not there yet.
        if (mContentReady) {
            action.run();
        } else if (webView.getRealView() != null) {
            webView.getRealView().post(action);
        } else {
            runnables.add(action);
        }
    }

    /**
     * Builds the web view once per container; later calls return the same instance until destroy
     * clears it.
     */
    public IQAPWebView getWebView() {
        if (webView == null) {
            Activity activity = getActivity();
            // No attached activity means no view can be built; callers check for null.
            if (activity == null) return null;
            WebViewBuilder builder = new WebViewBuilder();
            builder.setActivity(activity).setContainer(container).setCallback(H5WebContainer.this);

            // Core type 1 or -1 selects type 1 (UC) and 2 selects type 2 (WebKit). Any other value
            // leaves the builder type unset and reports no error code.
            int coreType = QAPContext.getInstance().getWebViewAdapter().getCoreType(getQAPPageRecord().getQAPApp());

            BridgeResult result = new BridgeResult();
            switch (coreType) {
                case 1:
                case -1:
                    // UC内核
                    builder.setType(1);
                    result.setErrorCode("TYPE_UC");
                    break;
                case 2:
                    // WebKit内核
                    builder.setType(2);
                    result.setErrorCode("TYPE_WEBKIT");
                    break;
            }
            QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(qapAppPageRecord.getQAPAppPageIntent().getUuid(), "H5容器内核选择", true, result.getResult());

            // Start time is recorded just before build, so the onWebInit time below covers
            // building the view.
            QAPContext.getInstance().getUserTrackAdapter().setStartTime(SystemClock.uptimeMillis());
            this.webView = builder.build();

            IQAPUserTrackAdapter.TrackParams trackParams = new IQAPUserTrackAdapter.TrackParams();
            QAPApp qapApp = container.getPageRecord().getQAPApp();
            if (qapApp != null) {
                trackParams.appKey = qapApp.getAppKey();
                trackParams.page = qapApp.getAppType();
                trackParams.url = qapApp.getUrl();
                // urlKey is the app URL with query and hash removed, used to group performance
                // data per page.
                trackParams.urlKey = PerfUrlUtil.stripQueryAndHash(qapApp.getUrl());
            }
            QAPContext.getInstance().getUserTrackAdapter().onWebInit(SystemClock.uptimeMillis(), trackParams);
        }
        return webView;
    }

    @Override
    protected void notifyLifecycleCallback(final String eventName, Bundle args) {
        super.notifyLifecycleCallback(eventName, args);

        Runnable action = new Runnable() {
            @Override
            public void run() {
                // BecomeActive is handled by the base class but is not sent to the page.
                if (!TextUtils.equals(eventName, "BecomeActive")) {
                    container.fireEvent(eventName, null);
                }
            }
        };
        if (mContentReady) {
            action.run();
        } else {
            runnables.add(action);
        }
    }

    @Override
    public boolean canGoBack() {
        if (null == webView) return false;
        // True if the web history can go back, a full-screen view is shown, or the base class has
        // somewhere to go back to.
        boolean goBack = webView.canGoBack();
        if (!goBack) {
            goBack = null != mCustomView && mCustomView.isShown();
        }
        if (!goBack) {
            goBack = super.canGoBack();
        }
        return goBack;
    }

    @Override
    public boolean goBack() {
        // Order matters: a shown full-screen view is closed first, then web history is used, and
        // only then is the page finished.
        if (null != mCustomView && mCustomView.isShown()) {
            onHideCustomView();
            return true;
        }
        if (null != webView && webView.canGoBack()) {
            return webView.back();
        } else {
            return finishPage();
        }
    }

    @Override
    public void renderView(String componentName, JSONObject options, IQAPRenderListener listener) {
        // Component rendering is not offered by this container; every call reports an error to the
        // listener.
        listener.onError("unsupport", "unsupport");
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void startDebug() {
        // setWebContentsDebuggingEnabled needs API 19, and nothing happens before a web view
        // exists.
        if (Build.VERSION.SDK_INT >= 19) {
            if (webView != null) {
                // For a UC view, debugging is enabled on both the UC WebView class and the system
                // WebView; failures of the system call are only logged.
                if (webView instanceof WVUCWebView) {
                    WebView.setWebContentsDebuggingEnabled(true);
                    try {
                        android.webkit.WebView.setWebContentsDebuggingEnabled(true);
                    } catch (Exception e) {
                        QapLogUtils.error(qapAppPageRecord, "openDebugMode() failed!", e);
                    }
                } else {
                    try {
                        android.webkit.WebView.setWebContentsDebuggingEnabled(true);
                    } catch (Exception e) {
                        QapLogUtils.error(qapAppPageRecord, "openDebugMode() failed!", e);
                    }
                }
                QapLogUtils.debug(qapAppPageRecord, "openDebugMode() success!");
            }
        }
    }

    private String buildUrl(String uri, String originue, JSONObject pageParams, String defaultCharset) {
        if (TextUtils.isEmpty(uri))
            throw new IllegalArgumentException("url must not empty");
        // Despite its name, this is the position of the first '#'; without one, the whole uri is
        // kept.
        int qMarkPosition = uri.indexOf('#');
        if (qMarkPosition == -1)
            qMarkPosition = uri.length();
        String url = uri.substring(0, qMarkPosition);
        int qMarkPosition2 = originue.indexOf('#');
        if (qMarkPosition2 == -1)
            qMarkPosition2 = originue.length();
        String urlHash = originue.substring(qMarkPosition2);
        String currentPageArgs = BundleUtils.buildQueryString(pageParams, defaultCharset);
        StringBuilder urlBuilder = new StringBuilder(url);
        if (!TextUtils.isEmpty(currentPageArgs)) {
            // An existing query is joined with '&' unless it already ends in '&'; otherwise the
            // query starts with '?'. Empty params leave the URL unchanged.
            if (url.indexOf("?") > -1) {
                if (!url.endsWith("&"))
                    urlBuilder.append("&");
                urlBuilder.append(currentPageArgs);
            } else {
                urlBuilder.append("?");
                urlBuilder.append(currentPageArgs);
            }
        }
        return urlBuilder.toString() + urlHash;
    }

    /**
     * 页面加载失败
     */
    @Override
    public void onError(String errorCode, String errorString, String errorFrom) {
        // Forwarded only when a load listener is registered.
        if (loadQAPWeexPageListener != null) {
            loadQAPWeexPageListener.onError(errorCode, errorString);
        }
    }

    /**
     * 加载进度变化
     */
    @Override
    public void onProgressChanged(int newProgress) {
        if (loadQAPWeexPageListener != null) {
            loadQAPWeexPageListener.onProgress(newProgress);
        }
    }

    @Override
    public boolean onShowCustomView(View view, CustomViewCallback callback) {
        // If an earlier full-screen view's callback is still held, that view is dismissed and this
        // request is refused with false.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
            return false;
        }
        customViewCallback = callback;
        mCustomView = view;
        // Hides the refresh layout, the web view and the nav bar, then stacks the custom view on
        // top in containerView.
        if (pullToRefreshView != null) {
            pullToRefreshView.setVisibility(View.GONE);
        }
        webView.getRealView().setVisibility(View.GONE);
        INavigatorSetter navigator = getNavigatorSetter();
        navigator.setNavBarHide();
        mCustomView.setVisibility(View.VISIBLE);
        containerView.addView(view);
        return true;
    }

    @Override
    public boolean onHideCustomView() {
        // Reverses onShowCustomView; returns false when no custom view is shown.
        if (mCustomView != null) {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            INavigatorSetter navigator = getNavigatorSetter();
            navigator.setNavBarShow();
            containerView.removeView(mCustomView);
            if (pullToRefreshView != null) {
                pullToRefreshView.setVisibility(View.VISIBLE);
            }
            webView.getRealView().setVisibility(View.VISIBLE);
            mCustomView = null;
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onShowSslConfirmView(final SSLErrorHandler handler, SSLError error) {
        // The confirm dialog only appears in debuggable builds; otherwise this method does not
        // touch the handler.
        if (WXEnvironment.isApkDebugable()) {
            String userAgent = webView.getUserAgentString();
            final String version = VersionUtils.extractChromeVersion(userAgent);

            final String mainUrl = webView.getUrl();
            String errorMsg = "onReceivedSslError()," +
                    "chrome version:" + version +
                    " main url:" + mainUrl + " " +
                    " , sslError: " + error;
            QapLogUtils.error(getQAPPageRecord(), errorMsg);

            final SSLErrorDialogFragment dialog = new SSLErrorDialogFragment();
            dialog.setSSLError(error).setChromeVersion(version);
            dialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button dismisses the dialog, allowing state loss, and then settles the
                    // handler one way.
                    dialog.dismissAllowingStateLoss();
                    handler.cancel();
                }
            });
            dialog.setOnContinueClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissAllowingStateLoss();
                    handler.proceed();
                }
            });
            dialog.show(fragment.getFragmentManager(), "SSLErrorDialog");
        }

    }

    @Override
    public void onReceivedTitle(String title) {
        if (null == navigatorSetter) return;
        navigatorSetter.setNavBarTitle(title);
    }


    @Override
    public void executeScript(String script) {
        // The script goes through loadUrl, so it must be a form loadUrl accepts, such as the
        // javascript: URL built in onPageFinish.
        if (null != webView && !TextUtils.isEmpty(script))
            webView.loadUrl(script);
    }

    /**
     * 新的url加载,重新设置NavigationBar
     */
    @Override
    public void onPageStart(String newUrl) {
        if (navigatorSetter != null) {
            navigatorSetter.reset(newUrl);
        }
    }

    /**
     * 页面加载完毕之后设置title
     */
    @Override
    public void onPageFinish(String url, boolean canGoBack, boolean canGoForward) {
        // Progress is forced to 100 before the ready and refresh handling below.
        onProgressChanged(100);
        // The first finish, before content is ready, reports rendering and onViewCreated. Later
        // finishes count as refreshes and stamp preRefreshTime for the pull throttle.
        if (!mContentReady && null != webView) {
            // 上报到troubleShooting
            BridgeResult result = new BridgeResult();
            result.setErrorMsg(QAPSdk.getApplication().getString(AppResources.QAPResource.qapcontainer_page_h_container_rendered));
            QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(qapAppPageRecord.getQAPAppPageIntent().getUuid(), QAPSdk.getApplication().getString(AppResources.QAPResource.qapcontainer_page_page_rendering), true, result.getResult());

            if (loadQAPWeexPageListener != null) {
                loadQAPWeexPageListener.onViewCreated(webView.getRealView(), url);
            }
        } else {
            if (loadQAPWeexPageListener != null) {
                loadQAPWeexPageListener.onViewRefreshed(url);
            }
            if (pullToRefreshView != null) {
                pullToRefreshView.setRefreshComplete(null);
            }
            preRefreshTime = SystemClock.elapsedRealtime();
        }
        if (pullToRefreshView != null) {
            pullToRefreshView.setHeaderRefreshComplete(null);
        }
        // Called after the check above, so the first finish is still seen as the first one.
        onContentReady();

        if (navigatorSetter != null && null != webView) {
            JSONObject config = new JSONObject();
            // The nav bar title is set from the document title, wrapped as {"title": ...}.
            config.put("title", webView.getTitle());
            navigatorSetter.setNavBarTitle(config.toJSONString());
        }

        if (null != webView && !TextUtils.isEmpty(callbackUrl)) {
            // Posted, and webView is checked again inside, because destroy can clear the field
            // before the runnable runs.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        StringBuilder jsBuilder = new StringBuilder();
                        jsBuilder.append("javascript: (function() {");
                        jsBuilder.append("window.__QAP__= window.__QAP__ || {}; ");
                        jsBuilder.append("__QAP__.package = {");
                        jsBuilder.append("config:{");
                        // Values are inserted between single quotes as they are, e.g.
                        // config:{WebRootPath:'/root',callbackUrlPath:'cb',downgrade:false}.
                        jsBuilder.append("WebRootPath:'").append(webRootPath).append("',");
                        jsBuilder.append("callbackUrlPath:'").append(callbackUrl).append("',");
                        jsBuilder.append("downgrade:").append(isDowngrade);
                        jsBuilder.append("}");
                        jsBuilder.append("}");
                        jsBuilder.append("}) ();");
                        webView.loadUrl(jsBuilder.toString());
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reports touch and key events as not consumed by this container.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyKvent) {
        return false;
    }
}
