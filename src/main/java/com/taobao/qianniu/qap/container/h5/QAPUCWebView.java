/*
 * Hosts H5 pages in a UC-core WebView and connects them to the QAP page container. initWebView
 * configures settings, user agent, downloads, focus handling and the network layer, then installs
 * the inner view client and chrome client. Those clients check URLs, JS prompts, alerts and
 * console messages for hybrid calls recognized by the web view adapter and dispatch them to the
 * PageContextImpl. Other requests are served from the resource cache, then the offline package,
 * then the default handling. Page start, finish, HTTP and SSL errors go to the IQAPWebViewCallback
 * and to the user-track adapter. setContainer must run before initWebView or any load, because
 * mContainer is dereferenced without null checks.
 */
package com.taobao.qianniu.qap.container.h5;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.AliNetworkDecider;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.AppResources;
import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.adapter.IQAPUserTrackAdapter;
import com.taobao.qianniu.qap.adapter.IQAPWebResourceAdapter;
import com.taobao.qianniu.qap.adapter.IQAPWebViewAdapter;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.container.PageContextImpl;
import com.taobao.qianniu.qap.perfmonitor.PerfUrlUtil;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.stack.QAPStackManager;
import com.taobao.qianniu.qap.utils.FileUtils3;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.qianniu.qap.utils.VersionUtils;
import com.taobao.qui.component.CoToast;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.uc.webview.export.CookieManager;
import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebHistoryItem;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.extension.UCSettings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * H5页面容器WebView，处理H5页面与本地的交互
 */
public class QAPUCWebView extends WVUCWebView implements IQAPWebView, WebViewFileChooserHandler.Callback {
    /**
     * Log tag for errors from shouldInterceptRequest and the download listener; the inner client
     * logs SSL exceptions under its own S_TAG.
     */
    private static final String TAG = "QAPUCWebView";

    /**
     * Created once in initWebView. A non-null value marks the view as already initialized, so a
     * later initWebView call only re-arms clearHistoryFirst and returns.
     */
    private WVUCWebViewClient mWebViewClient;

    /**
     * Created together with the file chooser handler in initWebView and installed as the chrome
     * client right after the view client.
     */
    private WVUCWebChromeClient mWebChromeClient;
    /**
     * Page context supplied by setContainer. Hybrid calls are dispatched to it, and its page
     * record supplies the QAPApp used in every tracking report.
     */
    private PageContextImpl mContainer;

    /**
     * Receives page start and finish, title, progress, error, SSL-confirm and custom-view events.
     * Each use checks it for null, so the view also works without a callback.
     */
    private IQAPWebViewCallback mCallback;

    /**
     * Set by onPageStarted and by any navigation that passes the hybrid check in
     * shouldOverrideUrlLoading. onPageFinished reads it to inject the monitor JS once per new
     * page, then resets it to false.
     */
    private boolean isNewPageLoaded; //是否为新页面打开

    /**
     * Appended after the adapter's inject JS, with %1$s replaced by the app key. The typeof guard
     * makes it a no-op on pages that do not define __QAP__.
     */
    public static final String MONITOR_JS_EXEC_TEMPLATE = "\n" +
            "if(typeof __QAP__ != 'undefined'){__QAP__.log.init({appkey: '%1$s'});}";

    /**
     * Request code that startFileChooserActivityForResult passes to startActivityForResult;
     * onActivityResult matches it to route the picked file back to the chooser handler.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 10998;

    /**
     * Null until initWebView runs, which is why onDestroy, onActivityResult and openFileChooser
     * all check it before use.
     */
    private WebViewFileChooserHandler mWebViewFileChooserHandler;

    /**
     * Only the first loadUrl on this instance is offered to filterUrlLoading. The flag then stays
     * false for the rest of the view's life, even when the filter consumes that first URL.
     */
    private boolean shouldOverride = true;

    /**
     * Menu item id used both when adding the save-image entry and when matching the click in
     * onCreateContextMenu.
     */
    private static final int ITEM_SAVE_IMAGE = 1;

    //离线包资源管理器
    protected IQAPWebResourceAdapter mResourceManager = QAPContext.getInstance().getWebResourceAdapter();
    /**
     * Adapter consulted for the first-load URL filter, hybrid-call detection, extra URL
     * overriding, the monitor inject JS and the page cache capacity.
     */
    protected IQAPWebViewAdapter mWebViewAdapter = QAPContext.getInstance().getWebViewAdapter();

    //记录发生SSL错误的页面url，避免重复上报
    private Map<String, Boolean> httpErrorMap = new HashMap<>();

    // 清理WebView的History
    private boolean clearHistoryFirst = false;

    private int curScrollY = 0;

    /**
     * Only forwards to the superclass. Unlike the two-argument constructor, it does not install
     * the adapter's UI model or the error view.
     */
    public QAPUCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the UI model from the web view adapter, then inflates the error layout with
     * attachToRoot false so the UI model decides where to show it.
     */
    public QAPUCWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setWvUIModel(QAPContext.getInstance().getWebViewAdapter().getWVUIModel(context, this));

        View loadingFailItem = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.qap_uimodel_error, this, false);
        getWvUIModel().setErrorView(loadingFailItem);
    }

    /**
     * Routes through the two-argument constructor so code-created instances also get the UI model
     * and error view.
     */
    public QAPUCWebView(Context context) {
        this(context, null);
    }


    /**
     * Must be called before initWebView, since initWebView, checkAndroidUA and both clients read
     * the container's page record, plugin id and uuid.
     */
    @Override
    public void setContainer(PageContextImpl container) {
        mContainer = container;
    }

    /**
     * 设置WebView 回调
     *
     * @param callback 回调
     */
    @Override
    public void setWebViewCallback(IQAPWebViewCallback callback) {
        mCallback = callback;
    }

    /**
     * Prevents going back onto a blank first entry. When the superclass allows going back and
     * history index 0 is about:blank, two steps back are required instead. Example: history
     * [about:blank, A] with A current gives canGoBack true from the superclass, but
     * canGoBackOrForward(-2) is false, so false is returned.
     */
    @Override
    public boolean canGoBack() {
        boolean canGoBack = super.canGoBack();
        // 如果可以goBack，那么需要判断是否goBack后会导致空白页面
        if (canGoBack) {
            WebBackForwardList mWebBackForwardList = copyBackForwardList();
            if (mWebBackForwardList != null && mWebBackForwardList.getSize() > 0) {
                WebHistoryItem mCurrentItem = mWebBackForwardList.getItemAtIndex(0);
                if (mCurrentItem != null && "about:blank".equals(mCurrentItem.getUrl())) {
                    // 第一项为about:blank时，判断能否越过它再后退
                    return super.canGoBackOrForward(-2);
                }
            }
        }

        return canGoBack;
    }


    /**
     * Static and shared by every instance: maps a full page URL to its saved vertical scroll
     * offset. onPause writes it and onProgressChanged reads it, and entries stay after being read.
     */
    public static HashMap<String, Integer> mPosMap = new HashMap<>();

    /**
     * Saves the scroll position only when the current URL carries savepos=1. The key is the whole
     * URL, so the same page with a different query string gets its own entry.
     */
    @Override
    public void onPause() {
        super.onPause();
        //增加通过URL参数savepos={0/1}来控制是否需要保持滚动位置
        if (!TextUtils.isEmpty(getCurrentUrl()) && "1".equals(getValueByName(getCurrentUrl(), "savepos"))) {
            mPosMap.put(getCurrentUrl(), getView().getScrollY());
        }
    }

    public String getValueByName(String url, String name) {
        String result = "";
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] keyValue = temp.split("&");
        for (String str : keyValue) {
            if (str.startsWith(name + "=")) {
                result = str.substring(name.length() + 1);
                break;
            }
        }
        return result;
    }

    /**
     * Sets up settings, clients and listeners once per instance. A null context returns before
     * anything changes.
     */
    @Override
    public void initWebView(Context context) {
        if (context == null) {
            return;
        }

        // Set before the already-initialized check, so every call, including a repeated one, makes
        // the next history update clear the back/forward list.
        clearHistoryFirst = true;

        // Repeated initialization stops here, keeping the existing clients, settings and
        // listeners.
        if (this.mWebViewClient != null) {
            return;
        }

        // The view client is created before the UC library is initialized, but it is installed
        // only after all settings are applied.
        mWebViewClient = new QAPUCWebViewClient(getContext());
        // Initializes the UC core with the app key from QAPContext before any UC settings are read
        // or written below.
        WVUCWebView.initUCLIb(QAPContext.getInstance().getUcsdkappkeySec(), getContext());
        setVerticalScrollBarEnabled(false); //取消竖直滚动条

        setHorizontalScrollBarEnabled(false);//取消水平滚动条

        // set page cache capacity config
        int pageCacheCapacity = QAPContext.getInstance().getWebViewAdapter().getPageCacheCapacity(mContainer.getPageRecord().getQAPApp());
        // A negative capacity keeps the current default. A non-negative value is applied only
        // while the global CachePageNumber is above 1.
        if (pageCacheCapacity >= 0) {
            int previousCount = UCSettings.getGlobalIntValue("CachePageNumber");
            if (previousCount > 1) {
                setPageCacheCapacity(pageCacheCapacity);
            }
        }

        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        // 设置webview 的通用参数。
        final WebSettings settingsUCcore = getSettings();

        // 使用默认缓存策略
        settingsUCcore.setCacheMode(WebSettings.LOAD_DEFAULT);

        //是否开启图片自动加载功能
        settingsUCcore.setLoadsImagesAutomatically(true);
        // A NullPointerException from enabling JavaScript is swallowed, so the remaining settings
        // are still applied.
        try {
            settingsUCcore.setJavaScriptEnabled(true);
        } catch (NullPointerException e) {

        }
        settingsUCcore.setSavePassword(false);
        settingsUCcore.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Zoom is allowed and the built-in zoom gestures are on, but the on-screen zoom buttons
        // are hidden by the next call.
        settingsUCcore.setSupportZoom(true);
        settingsUCcore.setBuiltInZoomControls(true);
        settingsUCcore.setDisplayZoomControls(false);
        settingsUCcore.setUseWideViewPort(true);

        // 启用支持Application Caches。
        settingsUCcore.setAppCacheEnabled(true);

        //设置H5的缓存打开,默认关闭
        settingsUCcore.setDomStorageEnabled(true);

        // 设置Application Caches的路径及大小
        settingsUCcore.setAppCachePath(context.getDir("cache", Context.MODE_PRIVATE).getPath());
        // Application cache limit of 1024 × 1024 × 24 = 25,165,824 bytes, or 24 MiB.
        settingsUCcore.setAppCacheMaxSize(1024 * 1024 * 24);
        settingsUCcore.setAllowFileAccess(true);
        settingsUCcore.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 设置WebView内置数据库功能
        settingsUCcore.setDatabaseEnabled(true);
        // The same private "database" directory holds both the web database and the geolocation
        // database.
        final String dbPath = context.getDir("database", Context.MODE_PRIVATE).getPath();
        settingsUCcore.setDatabasePath(dbPath);

        // 启用地理位置
        settingsUCcore.setGeolocationEnabled(true);

        // 设置定位的数据库路径
        settingsUCcore.setGeolocationDatabasePath(dbPath);

        //允许访问Content Provider
        settingsUCcore.setAllowContentAccess(true);

        // Mixed-content mode exists only from Lollipop on, so older systems keep their default
        // behavior.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settingsUCcore.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 设置字体缩放
        settingsUCcore.setTextZoom(100);

        // 4.2以前的系统移除存在安全隐患的系统JavaScriptInterface
        if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
            // Runs only on API levels 11 to 16. It removes these three named JavaScript
            // interfaces, and any failure is printed without stopping initialization.
            try {
                removeJavascriptInterface("searchBoxJavaBridge_");
                removeJavascriptInterface("accessibility");
                removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Runs after all settings are applied and needs mContainer for its debug log.
        checkAndroidUA();

        // Cookies are enabled on the UC CookieManager singleton, not just for this view.
        CookieManager ucCookieManager = CookieManager.getInstance();
        ucCookieManager.setAcceptCookie(true);
        /*设置下载*/
        this.setDownloadListener(new DownloadListener() {

            // Ignores the user agent, disposition, MIME type and length, and hands the URL to any
            // app that handles ACTION_VIEW. Failures such as a missing handler activity are only
            // logged.
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // 下载回调，启用浏览器来下载
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Uses the unwrapped context so that, inside a MutableContextWrapper, the
                    // intent starts from the real base context.
                    getRealContext().startActivity(intent);
                } catch (Exception e) {
                    QapLogUtils.error(TAG, e.getMessage(), e);
                }
            }
        });

        // Passes this view as the callback, so the handler launches pickers through
        // startFileChooserActivityForResult.
        mWebViewFileChooserHandler = new WebViewFileChooserHandler(this);
        mWebChromeClient = new QAPUCWebChromeClient(context);
        // Clients are installed only after the settings and UA changes above, so the first page
        // load already sees them.
        setWebViewClient(mWebViewClient);
        setWebChromeClient(mWebChromeClient);
        // -1 is MATCH_PARENT for both width and height.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.setFocusable(true);
        this.setFocusableInTouchMode(true); // 设置支持获得焦点

        this.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Requests focus on touch down and up so inputs in the page can take the keyboard.
                // Returning false leaves the event to the WebView.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }

                return false;
            }
        });

        // 仅UC内核使用自定义网络层
        if (getCurrentViewCoreType() == 1 ||
                getCurrentViewCoreType() == 3) {
            // For the two core types tested above, network traffic goes through
            // TrafficStatAdapter, tagged with this page's plugin id and uuid and paired with
            // AliNetworkDecider.
            UCCore.setThirdNetwork(new TrafficStatAdapter(context.getApplicationContext(), mContainer.getPluginId(), mContainer.getUuid()), new AliNetworkDecider());
        }

    }

    /**
     * Rewrites the user agent so it always contains "Android", then appends the QAP user agent.
     * Example: "Mozilla/5.0 (iPhone; ...)" becomes "Mozilla/5.0 (Android; ...) <QAP UA>". A null
     * UA starts as "Android", and a UA with neither token gets ";Android" appended.
     */
    private void checkAndroidUA() {
        String ua = getSettings().getUserAgentString();
        //防止iPhone问题
        if (ua == null) {
            ua = "Android";
        }
        String[] list = new String[]{"iPhone", "iPod", "iPad"};
        // Each of iPhone, iPod and iPad is replaced wherever it occurs, so a UA naming several
        // devices has all of them rewritten.
        for (int i = 0; i < list.length; i++) {
            if (ua.contains(list[i])) {
                ua = ua.replace(list[i], "Android");
            }
        }
        //仍然检测不到"Android",就在UA字符串后追加";Android"
        if (!ua.contains("Android")) {
            ua += ";Android";
        }

        // The QAP user agent is appended after the Android check, so it never affects whether
        // ";Android" is added.
        ua += " " + QAPContext.getInstance().getUserAgent();
        QapLogUtils.debug(mContainer.getPageRecord(), "userAgent:" + ua);
        getSettings().setUserAgentString(ua);
    }

    /**
     * Tears down in order: release the file chooser, hide the view, detach it from its parent,
     * then stop loading and destroy the core. Exceptions from the teardown steps are logged
     * against the page record and are not rethrown.
     */
    @Override
    public void onDestroy() {
        if (null != mWebViewFileChooserHandler) {
            mWebViewFileChooserHandler.whenActivityDestroy();
        }
        //先隐藏
        setVisibility(View.GONE);
        //直接hide
        hideLoadingView();
        // The parent is cast to ViewGroup before this view removes itself, so it is no longer
        // attached when destroy runs.
        ViewParent parent = getParent();
        if (null != parent) {
            ((ViewGroup) parent).removeView(this);
        }

        try {
            // Loading stops and JavaScript is disabled before the history is cleared and the core
            // is destroyed, so no script runs during teardown.
            stopLoading();
            getSettings().setJavaScriptEnabled(false);
            clearHistory();
            removeAllViews();
            coreDestroy();
            destroy();
        } catch (Exception e) {
            QapLogUtils.error(mContainer.getPageRecord(), "QAPUCWebView on destroy failed:", e);
        }

    }

    /**
     * Starts the picker only when the real context is an Activity; otherwise nothing is launched.
     * The listener argument is not used here.
     */
    @Override
    public void startFileChooserActivityForResult(Intent i, OnActivityLifeCycleCallback listener) {
        if (getRealContext() instanceof Activity) {
            ((Activity) getRealContext()).startActivityForResult(i, REQUEST_CODE_FILE_CHOOSER);
        }
    }

    /**
     * Only the file chooser request code is handled here. Every other request code goes to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_CODE_FILE_CHOOSER:
                if (null != mWebViewFileChooserHandler) {
                    mWebViewFileChooserHandler.whenActivityResult(resultCode, intent);
                }

                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }


    @Override
    public void loadUrl(String url) {

        // The first loadUrl can be consumed by filterUrlLoading, in which case nothing loads and
        // the flag still turns off.
        if (shouldOverride) {
            if (mWebViewAdapter.filterUrlLoading(this, url)) {
                shouldOverride = false;
                return;
            }
        }
        // Cleared on the normal path as well, so the adapter filter never sees a second loadUrl.
        shouldOverride = false;
        // 加载的URL需要进行资源加速
        needResourceCache = true;
        // needResourceCache is set to true before the super call, so the first intercepted
        // requests of this load check the resource cache.
        super.loadUrl(url);
    }

    /**
     * Set to true by loadUrl and onPageFinished. The first intercepted request whose cache lookup
     * is empty sets it to false, and later requests in that load skip the cache.
     */
    private boolean needResourceCache = true;


    /*具体的Client实现*/
    public class QAPUCWebViewClient extends WVUCWebViewClient {
        /**
         * Separate log tag used only for exceptions inside onReceivedSslError.
         */
        static final String S_TAG = "DefaultUCWebViewClient";

        public QAPUCWebViewClient(Context context) {
            super(context);
        }

        /**
         * On the first history update after initWebView, the history is cleared before the
         * superclass records the new entry, so the first page has nothing to go back to.
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            Log.d(TAG, "doUpdateVisitedHistory, url: " + url + ", clearHistoryFirst: " + clearHistoryFirst);
            // 初始化后的首个visitedHistory更新时清空history
            if (clearHistoryFirst) {
                view.clearHistory();
            }

            clearHistoryFirst = false;

            super.doUpdateVisitedHistory(view, url, isReload);
        }

        /**
         * Tries sources in order: the resource cache while needResourceCache is set, then a hybrid
         * call, then the offline package resource, then the superclass. Exceptions in the hybrid
         * or offline steps are logged and fall through to the superclass.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // 判断是否使用资源加速
            if (needResourceCache) {
                // 通过获取网页内容
                String webContent = QAPContext.getInstance().getWebResourceAdapter().getCache(url);
                // Any non-empty cache hit is returned as text/html with utf-8 encoding, whatever
                // the requested URL points to.
                if (!TextUtils.isEmpty(webContent)) {
                    // 转换成流输出
                    InputStream is = new ByteArrayInputStream(webContent.getBytes());
                    return new WebResourceResponse("text/html", "utf-8", is);
                } else {
                    // 如果返回的内容为空，需要设置不再使用资源加速
                    needResourceCache = false;
                }
            }

            try {
                // A hybrid call is a URL the adapter recognizes as a bridge request rather than a
                // resource.
                IQAPWebViewAdapter.HybridCall hybridCall = null;
                hybridCall = mWebViewAdapter.getHybridCall(QAPUCWebView.this, url);

                if (null != hybridCall) {
                    QapLogUtils.debug(mContainer.getPageRecord(), "hybridCall shouldInterceptRequest:" + url);
                    // An empty token means no JS callback is waiting, so the call goes through
                    // callAndTrack. Otherwise call receives the callback context so the result can
                    // reach the page.
                    if (TextUtils.isEmpty(hybridCall.requestContext.token)) {
                        mContainer.callAndTrack(hybridCall.requestContext);
                    } else {
                        mContainer.call(hybridCall.requestContext, hybridCall.callbackContext);
                    }
                    // A text/html response with a null stream answers the bridge request without
                    // going to the network.
                    return new WebResourceResponse("text/html", "utf-8", null);
                } else {
                    // Non-bridge requests are looked up in the app's offline package. A null
                    // result falls through to the superclass.
                    WebResourceResponse response = mResourceManager.getUCResource(mContainer.getPageRecord().getQAPApp(), view, url);
                    if (response != null) {
                        return response;
                    }
                }
            } catch (Exception e) {
                QapLogUtils.error(TAG, "shouldInterceptRequest: ", e);
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            QapLogUtils.debug(mContainer.getPageRecord(), "overrideUrlLoading:" + url);

            IQAPWebViewAdapter.HybridCall hybridCall = mWebViewAdapter.getHybridCall(QAPUCWebView.this, url);

            if (null != hybridCall) {
                QapLogUtils.debug(mContainer.getPageRecord(), "hybridCall shouldOverrideUrlLoading:" + url);
                if (TextUtils.isEmpty(hybridCall.requestContext.token)) {
                    mContainer.callAndTrack(hybridCall.requestContext);
                } else {
                    mContainer.call(hybridCall.requestContext, hybridCall.callbackContext);

                }
                // Returning true here stops the WebView from navigating to the bridge URL.
                return true;
            }

            // Set before the empty-URL check, so any non-bridge navigation, including ones
            // consumed below, marks the next finished page as new.
            isNewPageLoaded = true;

            if (TextUtils.isEmpty(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            if (url.startsWith("qap://")) {
                QAPStackManager.getInstance().openPage(mContainer.getPageRecord(), url, "", 0);
                return true;
            }

            if (mWebViewAdapter.shouldOverrideUrlLoading(QAPUCWebView.this, url)) {
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // needResourceCache is re-armed after the superclass runs, so the next load, or script
            // run through loadUrl, checks the cache again.
            super.onPageFinished(view, url);
            QapLogUtils.debug(mContainer.getPageRecord(), "onPageFinished:" + url);

            needResourceCache = true;

            if (mCallback != null) {
                // Reports back and forward availability with the finish event, then sends the
                // title as a JSON string of the form {"title":...}.
                mCallback.onPageFinish(url, view.canGoBack(), view.canGoForward());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("title", view.getTitle());
                mCallback.onReceivedTitle(jsonObject.toJSONString());
            }
            //微型业务层面性能监测上报
            JSONObject args = new JSONObject();
            // The app may be null. In that case the alarm carries only the URL info, and the track
            // params leave appKey and page unset.
            QAPApp qapApp = mContainer.getPageRecord().getQAPApp();
            if (null != qapApp) {
                args.put("appKey", qapApp.getAppKey());
                args.put("core", "uc");
                args.put("name", qapApp.getName());
            }
            // Fills args with URL details, including the "url" key used below to look up whether
            // this page had an SSL error.
            PerfUrlUtil.putUrlInfo(url, args);
            // A page whose URL was recorded by onReceivedSslError during this load gets no success
            // alarm, since the SSL handler already reported a failure.
            Boolean httpError = httpErrorMap.get(args.getString("url"));
            if (null == httpError || !httpError) {
                if (null != mResourceManager) {
                    args.put("offLinePackageVersion", mResourceManager.getResourceVersion(qapApp));
                }
                JSONObject data = new JSONObject();
                data.put("isSuccess", true);
                data.put("arg", args);
                QAPContext.getInstance().getUserTrackAdapter().trackAlarm("Page_Plugin", "page", data);

            }

            // The monitor script runs only for new pages. Reloads with no new start or override
            // event do not inject it again.
            if (isNewPageLoaded) {
                execMonitorJS(mWebViewAdapter.getInjectJS(qapApp));
            }

            isNewPageLoaded = false;

            IQAPUserTrackAdapter.TrackParams trackParams = new IQAPUserTrackAdapter.TrackParams();
            if (null != qapApp) {
                trackParams.appKey = qapApp.getAppKey();
                trackParams.page = qapApp.getAppType();
            }
            trackParams.url = url;
            trackParams.urlKey = PerfUrlUtil.stripQueryAndHash(url);
            if (mResourceManager != null) {
                trackParams.offlinePackageVersion = mResourceManager.getResourceVersion(qapApp);
            }

            // The finish time is the uptime clock, matching onPageStarted, so the tracker can take
            // the difference as load time.
            QAPContext.getInstance().getUserTrackAdapter().onPageFinish(SystemClock.uptimeMillis(), trackParams);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            QapLogUtils.debug(mContainer.getPageRecord(), "onPageStarted:" + url);
            // Each new load clears the SSL error record, so failures from an earlier page do not
            // suppress this page's success alarm.
            isNewPageLoaded = true;
            httpErrorMap.clear();
            if (mCallback != null) {
                mCallback.onPageStart(url);
            }
            IQAPUserTrackAdapter.TrackParams trackParams = new IQAPUserTrackAdapter.TrackParams();
            QAPApp app = mContainer.getPageRecord().getQAPApp();
            if (null != app) {
                trackParams.appKey = app.getAppKey();
                trackParams.page = app.getAppType();
            }
            trackParams.url = url;
            trackParams.urlKey = PerfUrlUtil.stripQueryAndHash(url);
            if (mResourceManager != null) {
                trackParams.offlinePackageVersion = mResourceManager.getResourceVersion(app);
            }

            // Start report built like the finish report, with the app key, app type, URL, URL
            // without query or hash, and offline package version.
            QAPContext.getInstance().getUserTrackAdapter().onPageStart(SystemClock.uptimeMillis(), trackParams);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            QapLogUtils.warn(mContainer.getPageRecord(),
                    "H5页面请求失败 errorCode:" + errorCode + ",decription:" + description + ",failUrl:" + failingUrl);

            // The callback receives the numeric error code as a string along with the description
            // and failing URL.
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mCallback != null) {
                mCallback.onError(String.valueOf(errorCode), description, failingUrl);
            }

            //微型业务层面性能监测上报
            JSONObject args = new JSONObject();
            QAPApp qapApp = mContainer.getPageRecord().getQAPApp();
            if (null != qapApp) {
                args.put("appKey", qapApp.getAppKey());
                args.put("core", "uc");
                args.put("name", qapApp.getName());
            }
            PerfUrlUtil.putUrlInfo(failingUrl, args);
            // Skips both the failure alarm and the tracker error when the URL was already reported
            // as an SSL failure in this load.
            Boolean httpError = httpErrorMap.get(args.getString("url"));
            if (null == httpError || !httpError) {
                if (null != mResourceManager) {
                    args.put("offLinePackageVersion", mResourceManager.getResourceVersion(qapApp));
                }
                JSONObject data = new JSONObject();
                data.put("isSuccess", false);
                data.put("arg", args);
                data.put("errorMsg", description);
                data.put("errorCode", String.valueOf(errorCode));
                QAPContext.getInstance().getUserTrackAdapter().trackAlarm("Page_Plugin", "page", data);

                IQAPUserTrackAdapter.TrackParams trackParams = new IQAPUserTrackAdapter.TrackParams();
                if (null != qapApp) {
                    trackParams.appKey = qapApp.getAppKey();
                    trackParams.page = qapApp.getAppType();
                }
                trackParams.url = failingUrl;
                trackParams.urlKey = PerfUrlUtil.stripQueryAndHash(failingUrl);
                if (mResourceManager != null) {
                    trackParams.offlinePackageVersion = mResourceManager.getResourceVersion(qapApp);
                }
                QAPContext.getInstance().getUserTrackAdapter().onError(String.valueOf(errorCode), description,
                        trackParams);
            }
        }

        /**
         * When the adapter's SSLErrorProcess accepts the URL, the request proceeds silently.
         * Otherwise only an error on the page's own URL with a callback set is offered to the
         * confirm UI, and every other case is cancelled. Reporting below runs in all cases,
         * including after proceed.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError sslError) {
            // Null-tolerant extraction used only for the SSLErrorProcess check and the comparison
            // with the view URL.
            final String url = sslError == null ? null : sslError.getUrl();
            if (QAPContext.getInstance().getWebViewAdapter().SSLErrorProcess(url)) {
                handler.proceed();
            } else {
                final String vurl = view.getUrl();
                try {
                    // Errors from subresources, whose URL differs from the page URL, are cancelled
                    // without asking the user.
                    if (TextUtils.equals(vurl, url)) {
                        if (mCallback != null) {
                            // Wraps the UC handler and the error in the container's
                            // SSLErrorHandler and SSLError types, so the confirm UI can proceed or
                            // cancel the pending request later.
                            mCallback.onShowSslConfirmView(new SSLErrorHandler() {

                                @Override
                                public void proceed() {
                                    handler.proceed();
                                }

                                @Override
                                public void cancel() {
                                    handler.cancel();
                                }
                            }, new SSLError() {
                                @Override
                                public SslCertificate getCertificate() {
                                    return sslError.getCertificate();
                                }

                                @Override
                                public int getPrimaryError() {
                                    return sslError.getPrimaryError();
                                }

                                @Override
                                public String getUrl() {
                                    return sslError.getUrl();
                                }
                            });
                        } else {
                            handler.cancel();
                        }
                    } else {
                        handler.cancel();

                    }
                } catch (Exception e) {
                    QapLogUtils.error(S_TAG, e.getMessage(), e);
                }
            }

            QapLogUtils.warn(mContainer.getPageRecord(),
                    "H5页面ssl请求失败 errorCode:" + sslError.getPrimaryError() + ",failUrl:" + sslError.getUrl());
            if (mCallback != null) {
                mCallback.onError(String.valueOf(sslError.getPrimaryError()), "ssl error", sslError.getUrl());
            }

            //微型业务层面性能监测上报
            JSONObject args = new JSONObject();
            String failurl = sslError.getUrl();
            QAPApp qapApp = mContainer.getPageRecord().getQAPApp();
            if (null != qapApp) {
                args.put("appKey", qapApp.getAppKey());
                args.put("core", "uc");
                args.put("name", qapApp.getName());
            }
            args.put("sslError", String.valueOf(sslError));
            args.put("sslErrorUrl", failurl);
            args.put("sslErrorChrome", VersionUtils.extractChromeVersion(getSettings().getUserAgentString()));
            // The "url" key comes from the view's current URL rather than the failing URL. That
            // matches what onPageFinished looks up, so the page's success alarm is suppressed.
            PerfUrlUtil.putUrlInfo(view.getUrl(), args);
            httpErrorMap.put(args.getString("url"), true);
            if (null != mResourceManager) {
                args.put("offLinePackageVersion", mResourceManager.getResourceVersion(qapApp));
            }
            JSONObject data = new JSONObject();
            data.put("isSuccess", false);
            data.put("arg", args);
            data.put("errorMsg", "ssl");
            data.put("errorCode", String.valueOf(sslError.getPrimaryError()));
            QAPContext.getInstance().getUserTrackAdapter().trackAlarm("Page_Plugin", "page", data);

            IQAPUserTrackAdapter.TrackParams trackParams = new IQAPUserTrackAdapter.TrackParams();
            if (null != qapApp) {
                trackParams.appKey = qapApp.getAppKey();
                trackParams.page = qapApp.getAppType();
            }
            trackParams.url = failurl;
            trackParams.urlKey = PerfUrlUtil.stripQueryAndHash(failurl);
            if (mResourceManager != null) {
                trackParams.offlinePackageVersion = mResourceManager.getResourceVersion(qapApp);
            }
            // Reported with errorMsg "ssl" and the primary SSL error code as a string, parallel to
            // the HTTP error path.
            QAPContext.getInstance().getUserTrackAdapter().onError(String.valueOf(sslError.getPrimaryError()), "ssl", trackParams);

        }
    }

    /**
     * Injects the adapter's monitor JS followed by the app-key init snippet. It does nothing if
     * the JS is empty or the app or its key is missing. It runs through this class's loadUrl, so
     * it re-arms needResourceCache, and the filter applies only if it is the first loadUrl on this
     * instance.
     */
    private void execMonitorJS(final String js) {
        if (TextUtils.isEmpty(js)) {
            return;
        }

        if (null == mContainer.getPageRecord().getQAPApp() || TextUtils.isEmpty(mContainer.getPageRecord().getQAPApp().getAppKey())) {
            return;
        }

        // Example: app key "12345" produces an init call with {appkey: '12345'}, appended directly
        // after the adapter's script.
        final String setAppKeyJs = String.format(MONITOR_JS_EXEC_TEMPLATE, mContainer.getPageRecord().getQAPApp().getAppKey());
        String executeJs = js + setAppKeyJs;

        loadUrl(executeJs);
    }

    /**
     * Chrome client that routes prompt, alert and console bridge calls to the container, and also
     * handles titles, progress with scroll restore, custom views and file choosers.
     */
    public class QAPUCWebChromeClient extends WVUCWebChromeClient {

        public QAPUCWebChromeClient(Context context) {
            super(context);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Starts as Boolean false, so a message that is not a hybrid call is passed to the
            // superclass below.
            Object ret = false;

            IQAPWebViewAdapter.HybridCall hybridCall = mWebViewAdapter.getHybridCall(QAPUCWebView.this, message);

            if (null != hybridCall) {
                QapLogUtils.debug(mContainer.getPageRecord(), "hybridCall onJsPrompt:" + message);
                if (TextUtils.isEmpty(hybridCall.requestContext.token)) {
                    ret = mContainer.callAndTrack(hybridCall.requestContext);
                } else {
                    ret = mContainer.call(hybridCall.requestContext, hybridCall.callbackContext);
                }
            }

            // A hybrid call that returns Boolean false also falls back to the superclass, the same
            // as a non-bridge prompt.
            if (ret instanceof Boolean && !(Boolean) ret) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            // A null result confirms with no value. Other results are turned into a string.
            // Example: Integer 3 becomes "3", and a Map becomes its JSON object text. A result of
            // any type not listed is not confirmed, but the prompt is still reported as handled.
            if (null == ret) {
                result.confirm();
            } else if (ret instanceof String) {
                result.confirm((String) ret);
            } else if (ret instanceof JSONObject) {
                result.confirm(((JSONObject) ret).toJSONString());
            } else if (ret instanceof JSONArray) {
                result.confirm(((JSONArray) ret).toJSONString());
            } else if (ret instanceof Long) {
                result.confirm(String.valueOf(ret));
            } else if (ret instanceof Integer) {
                result.confirm(String.valueOf(ret));
            } else if (ret instanceof Double) {
                result.confirm(String.valueOf(ret));
            } else if (ret instanceof Boolean) {
                result.confirm(String.valueOf(ret));
            } else if (ret instanceof List) {
                // Plain List and Map results are wrapped in fastjson containers to serialize them
                // as JSON arrays and objects.
                result.confirm(new JSONArray((List) ret).toJSONString());
            } else if (ret instanceof Map) {
                result.confirm(new JSONObject((Map) ret).toJSONString());
            }

            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mCallback != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("title", title);
                mCallback.onReceivedTitle(jsonObject.toJSONString());
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress goes to the callback on every change. Scroll restore is considered only
            // once progress reaches 100 and a current URL exists.
            super.onProgressChanged(view, newProgress);
            if (mCallback != null) {
                mCallback.onProgressChanged(newProgress);
            }
            // 页面加载完成后恢复保存的滚动位置
            if (view.getProgress() == 100 && !TextUtils.isEmpty(QAPUCWebView.this.getCurrentUrl())) {
                // Looks up the offset saved by onPause under the exact current URL.
                final Integer savedPos = mPosMap.get(QAPUCWebView.this.getCurrentUrl());
                if (savedPos != null) {
                    // Restores the scroll after a 300 ms delay. The map entry is kept, so later
                    // loads of the same URL restore it again.
                    QAPUCWebView.this.getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            QAPUCWebView.this.getView().scrollTo(0, savedPos);
                        }
                    }, 300);
                }
            }
        }

        /**
         * Bridge messages sent through alert are dispatched like prompts, and no dialog appears.
         * Other messages are logged and shown as a short toast instead of a dialog.
         */
        @Override
        public final boolean onJsAlert(WebView view, String url, String message,
                                       JsResult result) {
            IQAPWebViewAdapter.HybridCall hybridCall = mWebViewAdapter.getHybridCall(QAPUCWebView.this, message);

            if (null != hybridCall) {
                QapLogUtils.debug(mContainer.getPageRecord(), "hybridCall onJsAlert:" + message);
                if (TextUtils.isEmpty(hybridCall.requestContext.token)) {
                    mContainer.callAndTrack(hybridCall.requestContext);
                } else {
                    mContainer.call(hybridCall.requestContext, hybridCall.callbackContext);
                }

                return true;
            }

            QapLogUtils.debug(mContainer.getPageRecord(), message);

            CoToast.showShortToast(QAPUCWebView.this.context, message);
            // Confirms the alert after the toast so the page's script continues.
            result.confirm();

            return true;
        }

        /**
         * The full-screen view is shown only through the callback. With no callback, nothing is
         * shown and the WebView's callback is never called.
         */
        @Override
        public final void onShowCustomView(View view, final WebChromeClient.CustomViewCallback callback) {
            if (mCallback != null) {
                // Adapts the container's hide notification to the WebView's CustomViewCallback.
                mCallback.onShowCustomView(view, new IQAPWebViewCallback.CustomViewCallback() {
                    @Override
                    public void onCustomViewHidden() {
                        callback.onCustomViewHidden();
                    }
                });
            }

        }

        @Override
        public final void onHideCustomView() {
            if (mCallback != null) {
                mCallback.onHideCustomView();
            }
        }

        //H5 console消息回调
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Console output is also checked for bridge calls. A matched message is dispatched and
            // consumed without being logged as console output.
            IQAPWebViewAdapter.HybridCall hybridCall = mWebViewAdapter.getHybridCall(QAPUCWebView.this, consoleMessage.message());

            if (null != hybridCall) {
                QapLogUtils.debug(mContainer.getPageRecord(), "hybridCall onConsoleMessage:" + consoleMessage.message());
                if (TextUtils.isEmpty(hybridCall.requestContext.token)) {
                    mContainer.callAndTrack(hybridCall.requestContext);
                } else {
                    mContainer.call(hybridCall.requestContext, hybridCall.callbackContext);
                }
                return true;
            }
            // Warnings and errors are logged at matching levels, and everything else at debug.
            // Only errors are also sent to troubleshooting.
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
                QapLogUtils.warn(mContainer.getPageRecord(), "onConsoleMessage line:" + consoleMessage.lineNumber() + " message:" + consoleMessage.message());
            } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                QapLogUtils.error(mContainer.getPageRecord(), "onConsoleMessage line:" + consoleMessage.lineNumber() + " message:" + consoleMessage.message());
                // The troubleshooting record holds the page URL in its data, the console line
                // number as the error code, and the message as the error text, keyed by the
                // container uuid.
                BridgeResult bridgeResult = new BridgeResult();
                JSONObject data = new JSONObject();
                data.put("url", QAPUCWebView.this.getUrl());
                bridgeResult.setData(data);
                bridgeResult.setErrorCode(String.valueOf(consoleMessage.lineNumber()));
                bridgeResult.setErrorMsg(consoleMessage.message());
                QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(mContainer.getUuid(),
                        QAPSdk.getApplication().getString(AppResources.QAPResource.qapcontainer_page_page_rendering),
                        false, bridgeResult.getResult());

            } else {
                QapLogUtils.debug(mContainer.getPageRecord(), "onConsoleMessage line:" + consoleMessage.lineNumber() + " message:" + consoleMessage.message());
            }

            // Non-bridge messages still reach the superclass after logging.
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * The one- and two-argument variants fill the missing accept type and capture with empty
         * strings and end in the three-argument variant.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            this.openFileChooser(valueCallback, "");
        }

        @TargetApi(11)
        public void openFileChooser(ValueCallback<Uri> valueCallback, String accept) {
            this.openFileChooser(valueCallback, accept, "");
        }

        @TargetApi(16)
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // Before initWebView creates the handler, a chooser request is ignored and the page's
            // callback is never called.
            if (null != mWebViewFileChooserHandler) {
                mWebViewFileChooserHandler.openFileChooser(valueCallback, acceptType, capture);
            }
        }


        @Override
        @TargetApi(21)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            String allTypes = "";
            for (int i = 0; i < acceptTypes.length; i++) {
                if (acceptTypes[i] == null || acceptTypes[i].length() == 0) {
                    continue;
                }

                allTypes += acceptTypes[i] + ";";
            }

            if (allTypes.length() == 0) {
                allTypes = "*/*";
            }

            this.openFileChooser(new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    // Adapts the single-Uri result to the Uri[] callback. A null pick gives a null
                    // array, and exceptions from the page callback are swallowed.
                    onFilePicked((Uri) value);
                }

                public void onFilePicked(Uri fileUri) {
                    Uri[] uris = null;
                    if (null != fileUri) {
                        uris = new Uri[]{fileUri};
                    }

                    try {
                        filePathCallback.onReceiveValue(uris);
                    } catch (Exception e) {
                    }
                }
            }, allTypes, "filesystem");
            // Returns true so the WebView treats the chooser as shown and waits for the callback.
            return true;
        }


        /**
         * This four-argument variant ignores its capture, MIME type and multiple flags and passes
         * null for both accept type and capture.
         */
        public void openFileChooser(ValueCallback<Uri> callback,
                                    String iscapture, String mimeType, boolean multiple) {
            this.openFileChooser(callback, null, null);
        }

    }

    @Override
    public PageContextImpl getPageContext() {
        return mContainer;
    }

    /**
     * Returns the base context when this view was created with a MutableContextWrapper, so
     * activity starts go through the real host context.
     */
    @Override
    public Context getRealContext() {
        if (context instanceof MutableContextWrapper) {
            return ((MutableContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /**
     * Overrides the inherited method with an empty body, so calls through IQAPWebView leave the
     * page unchanged.
     */
    @Override
    public void clearView() {

    }

    @Override
    public View getRealView() {
        return this;
    }

    /**
     * The page receives the back key event before the superclass performs its own back handling.
     */
    @Override
    public boolean back() {
        this.fireEvent("WV.Event.Key.Back", "{}");
        return super.back();
    }

    /**
     * Adds a save-image entry only when the long-pressed element is an image or an image link.
     * Choosing it downloads the image URL with a GET request via the AliWeex HTTP adapter, with a
     * 10,000 ms timeout.
     */
    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        // Captured when the menu is created, so the click uses the image URL under the long press
        // even if the hit target changes later.
        final HitTestResult hitTestResult = getHitTestResult();
        MenuItem.OnMenuItemClickListener listener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case ITEM_SAVE_IMAGE: {
                        WXRequest wxRequest = new WXRequest();
                        wxRequest.url = hitTestResult.getExtra();
                        wxRequest.method = "GET";
                        wxRequest.paramMap = new HashMap<>();
                        wxRequest.timeoutMs = 10000;
                        // Only onHttpFinish is handled. Start, progress and header events are
                        // ignored.
                        AliWeex.getInstance().getHttpAdapter().sendRequest(wxRequest, new IWXHttpAdapter.OnHttpListener() {
                            @Override
                            public void onHttpStart() {

                            }

                            @Override
                            public void onHttpUploadProgress(int i) {

                            }

                            @Override
                            public void onHttpResponseProgress(int i) {

                            }

                            @Override
                            public void onHeadersReceived(int i, Map<String, List<String>> map) {

                            }

                            @Override
                            public void onHttpFinish(WXResponse wxResponse) {
                                boolean success = false;

                                // A null response or null data counts as failure. Otherwise the
                                // bytes are written to the public Pictures directory as "<current
                                // millis>.jpg".
                                if (null != wxResponse && null != wxResponse.originalData) {
                                    File imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                            System.currentTimeMillis() + ".jpg");
                                    try {
                                        // Any write that fails or throws leaves success false,
                                        // which selects the failure toast.
                                        success = FileUtils3.writeStreamToFile(new ByteArrayInputStream(wxResponse.originalData),
                                                imageFile);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    CoToast.showShortResToast(context, success ? AppResources.QAPResource.common_save_success :
                                            AppResources.QAPResource.common_save_failed);
                                    // After a successful write, a media scanner broadcast for the
                                    // file URI lets gallery apps see the new image.
                                    if (success) {
                                        // 更新相册
                                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" +
                                                imageFile.getPath())));
                                    }
                                } else {
                                    CoToast.showShortResToast(context, AppResources.QAPResource.common_save_failed);
                                }
                            }
                        });
                    }
                    break;
                    default:
                        break;
                }

                // Returns true for every item, so a click on any item added with this listener is
                // consumed here.
                return true;
            }
        };

        // Both plain images and images inside links give the same menu item, using the image URL
        // from getExtra.
        if (hitTestResult.getType() == HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.add(0, ITEM_SAVE_IMAGE, 0, "保存图片").setOnMenuItemClickListener(listener);
        }
    }


}
