/*
 * Hosts an H5 page inside the QAP container on top of a WVWebView. initWebView configures
 * settings, the user agent, cookies and the two client classes once per instance, and loadUrl
 * routes every load through the adapter filter, inline JavaScript evaluation and the superclass.
 * The inner clients serve cached and offline resources, dispatch hybrid bridge calls found in
 * URLs, prompts, alerts and console messages to the PageContextImpl, and report page start, finish
 * and errors to the user-track adapter and the optional IQAPWebViewCallback. setContainer must run
 * before any page loads, because the callbacks dereference mContainer without a null check. A
 * static counter marks the first live instance as the main view, the only one that forwards pause,
 * resume and destroy to the superclass.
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
import android.support.annotation.NonNull;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.AppResources.QAPResource;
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

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements WebViewFileChooserHandler.Callback so the chooser handler created in initWebView can
 * ask this view to start the picker activity; the picked file comes back through onActivityResult.
 */
public class QAPWebView extends WVWebView implements IQAPWebView, WebViewFileChooserHandler.Callback {

    /**
     * Passed to startActivityForResult by startFileChooserActivityForResult and matched in
     * onActivityResult, which hands only this request code to the file chooser handler.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 10998;
    private static final String S_TAG = "QAPWebView";
    /**
     * Item id of the save-image context menu entry; the click listener acts only when the clicked
     * item carries this id.
     */
    private static final int ITEM_SAVE_IMAGE = 1;

    /**
     * Static, so one map serves every instance: onPause stores the vertical scroll offset under
     * the current URL, and onProgressChanged scrolls back to it when the same URL loads again,
     * even in another QAPWebView.
     */
    public static HashMap<String, Integer> mPosMap = new HashMap<>();

    /**
     * real webView count
     */
    private static int webCount = 0;
    /**
     * current webView index
     */
    private int webIndex = 1;
    /**
     * Lets the adapter's filterUrlLoading intercept loads only until it first accepts one; after
     * that loadUrl no longer asks the filter.
     */
    private boolean shouldOverride = true;
    /**
     * Keyed by the "url" entry read back from the tracking JSON; the SSL and HTTP error callbacks
     * set it to true, and onPageStarted clears it. onPageFinished and onReceivedError skip their
     * alarms for a URL marked here.
     */
    private Map<String,Boolean> httpErrorMap = new HashMap<>();
    /**
     * Set by each initWebView call; the next doUpdateVisitedHistory clears the history and resets
     * it, so the first page after init becomes the history root.
     */
    private boolean clearHistoryFirst = false;
    /**
     * Makes initContext run its reflection at most once per instance; it is set even when the
     * reflection throws, so there is no retry.
     */
    private boolean isContextInit = false;
    /**
     * Defaults to the global adapter and can be swapped with setResourceManager; it serves offline
     * resources and supplies the package version for tracking.
     */
    protected IQAPWebResourceAdapter mResourceManager = QAPContext.getInstance().getWebResourceAdapter();
    protected IQAPWebViewAdapter mWebViewAdapter = QAPContext.getInstance().getWebViewAdapter();
    private IQAPWebViewCallback mCallback;
    private PageContextImpl mContainer;
    /**
     * Set true by loadUrl and onPageFinished; shouldInterceptRequest checks the resource cache
     * only while it is true and clears it after the first miss.
     */
    private boolean needResourceCache = true;
    /**
     * Resolved once by the static block and null if the class or field does not exist; destroy
     * writes null into the static field it refers to.
     */
    private static Field sConfigCallback;
    private WebViewFileChooserHandler mWebViewFileChooserHandler;
    /**
     * Set by onPageStarted and by non-bridge shouldOverrideUrlLoading calls; onPageFinished
     * injects the monitor script only while it is true and then resets it, so the script runs once
     * per navigation.
     */
    private boolean isNewPageLoaded;
    /**
     * Non-null once initWebView has run, and initWebView uses it as its guard against configuring
     * twice.
     */
    WVWebViewClient webViewClient;

    static {
        // Any failure here, such as the class not existing on newer platforms, is swallowed and
        // leaves sConfigCallback null, which destroy checks.
        try {
            Class<?> clazz = Class.forName("android.webkit.BrowserFrame");
            sConfigCallback = clazz.getDeclaredField("sConfigCallback");
            sConfigCallback.setAccessible(true);
        } catch (Exception e) {
            // ignored
        }
    }

    public QAPWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The instance created while the counter is zero gets index 1 and counts as the main view.
        // Example: three live views have indexes 1, 2 and 3; after view 3 is destroyed the count
        // drops to 2 and the next new view gets 3 again.
        webIndex = ++webCount;
    }

    public QAPWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QAPWebView(Context context) {
        this(context, null);
    }


    @Override
    public void setContainer(PageContextImpl pageContext) {
        // Must be called before loading: every client callback calls mContainer.getPageRecord()
        // directly.
        this.mContainer = pageContext;
    }


    @Override
    public void setWebViewCallback(IQAPWebViewCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void initWebView(Context context) {
        // Set on every call, even a repeated one, so re-initialising and then loading drops the
        // history that came before.
        clearHistoryFirst = true;
        // A second call returns here, so settings, listeners and clients are installed only once
        // per instance.
        if (webViewClient != null) {
            return;
        }

        getWvUIModel().enableShowLoading();

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings = getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        // A NullPointerException from enabling JavaScript is logged as a warning, and the
        // remaining settings are still applied.
        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (NullPointerException e) {
            QapLogUtils.warn(S_TAG, e.getMessage());
        }
        webSettings.setSavePassword(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // App cache lives in the app-private "cache" directory with a cap of 1024 * 1024 * 8 =
        // 8,388,608 bytes.
        webSettings.setAppCachePath(this.context.getDir("cache", Context.MODE_PRIVATE).getPath());
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        // The same private directory path serves both the Web SQL database and the geolocation
        // database set below.
        String dbPath = this.context.getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dbPath);
        webSettings.setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // A fixed 100 percent text zoom keeps page fonts at their CSS size regardless of the
        // system font scale.
        webSettings.setTextZoom(100);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dbPath);

        // This runs after the earlier mixed-content call, so on API 21 and above compatibility
        // mode is the setting that remains in force.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Covers API levels 11 through 16; any failure while removing the interfaces is printed
        // and configuration continues.
        if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
            try {
                // older SDKs expose these JavaScript interfaces by default
                removeJavascriptInterface("searchBoxJavaBridge_");
                removeJavascriptInterface("accessibility");
                removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Runs after the settings above, reads the current user agent and writes back the adjusted
        // one; the early return above keeps the suffix from being appended twice.
        checkAndroidUA();

        // Cookie acceptance is a process-wide CookieManager setting, while third-party cookies are
        // enabled per view and only on API 21 and above.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(this, true);
        }

        // Downloads are not handled in the page: the URL is handed to an ACTION_VIEW intent
        // started from the unwrapped context, and any failure, such as no handling activity, is
        // logged.
        setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getRealContext().startActivity(intent);
                } catch (Exception e) {
                    QapLogUtils.error(S_TAG, e.getMessage(), e);
                }

            }
        });
        mWebViewFileChooserHandler = new WebViewFileChooserHandler(this);

        // The client is built with getContext() while the chrome client gets the method's context
        // argument.
        webViewClient = new QAPWebViewClient(getContext());
        setWebViewClient(webViewClient);
        setWebChromeClient(new QAPWebChromeClient(context));

        setFocusable(true);
        setFocusableInTouchMode(true);

        // Requests focus on touch down or up if the view lacks it, and returns false so the
        // WebView still handles the event itself.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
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

    }

    @Override
    public void loadUrl(String url) {
        // A null URL is logged and dropped before any state changes.
        if (url == null) {
            QapLogUtils.error(S_TAG, "BaseWebView.loadUrl: url is null!!");
            return;
        }

        // Runs once per instance, before the first load, to point the view's context at the root
        // view's context.
        initContext();

        // When the adapter accepts the URL the load stops here, and the filter is not consulted
        // again for this instance.
        if (shouldOverride && mWebViewAdapter.filterUrlLoading(this, url)) {
            shouldOverride = false;
            return;
        }

        // Re-arms the resource-cache lookup so the first request of this load can be served from
        // cache.
        needResourceCache = true;

        try {
            // On API 19 and above, javascript: URLs are evaluated in place and never reach
            // super.loadUrl; exceptions from either path are logged, not thrown.
            if (compatJavaScriptCall(this, url)) {
                return;
            }

            super.loadUrl(url);
        } catch (Exception e) {
            QapLogUtils.error(S_TAG, e.getMessage(), e);
        }
    }

    /**
     * Returns true only when the URL was run as script: API 19 or above, and the URL begins with
     * "javascript:" ignoring case. Example: "javascript:foo()" evaluates "foo()" with no result
     * callback; below API 19 it returns false so loadUrl passes the URL to the superclass.
     */
    public boolean compatJavaScriptCall(WebView webView, String url) {
        if (Build.VERSION.SDK_INT >= 19 && url != null && startsWith(url, "javascript:", true)) {
            webView.evaluateJavascript(substringAfter(url, "javascript:"), null);
            return true;
        }else {
            return false;
        }
    }

    @Override
    public boolean canGoBack() {
        // When the oldest history entry is about:blank, it asks whether two steps back exist
        // instead. Example: history [about:blank, A, B] on B gives true, while on A it gives
        // false, so back never lands on the blank page.
        boolean canGoBack = super.canGoBack();
        if (canGoBack) {
            WebBackForwardList forwardList = copyBackForwardList();

            if (null != forwardList && forwardList.getSize() > 0) {
                WebHistoryItem webHistoryItem = forwardList.getItemAtIndex(0);
                if (null != webHistoryItem && "about:blank".equals(webHistoryItem.getUrl())) {
                    return super.canGoBackOrForward(-2);
                }
            }
        }
        return canGoBack;
    }

    /**
     * Two nulls count as a match and a single null does not; a prefix longer than the string fails
     * before regionMatches is called.
     */
    private boolean startsWith(String str, String prefix, boolean ignoreCase) {
        if (str == null || prefix == null) {
            return str == null && prefix == null;
        }
        if (prefix.length() > str.length()) {
            return false;
        }
        return str.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    /**
     * Returns text after the first occurrence of the separator: ("javascript:a()", "javascript:")
     * gives "a()". Null or empty input comes back unchanged; a null or absent separator gives "".
     */
    private String substringAfter(String str, String separator) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        if (separator == null) {
            return "";
        }
        int pos = str.indexOf(separator);
        if (pos == -1) {
            return "";
        }
        return str.substring(pos + separator.length());
    }

    @Override
    public void destroy() {
        try {
            // The counter drops first, so a view created after this one gets the freed index.
            webCount--;

            initContext();

            ViewParent parent = getParent();

            // Detaches the view from its parent so the hierarchy no longer holds it.
            if (parent != null) {
                ((ViewGroup) parent).removeView(this);
            }

            stopLoading();

            // Disables script, history and content before memory is released, so the page cannot
            // keep running while it is being torn down.
            getSettings().setJavaScriptEnabled(false);
            clearHistory();
            clearView();
            removeAllViews();
            if (sConfigCallback != null) {
                sConfigCallback.set(null, null);
            }

            freeMemory();

            // only main webView call super.destroy()
            if (webIndex == 1) {
                webCount = 0;
                super.destroy();
            }
        } catch (Exception e) {
            // Any exception ends teardown at the step that threw and is logged; it is not
            // rethrown.
            QapLogUtils.error(S_TAG, "webView.destory() encountered exception:", e);
        }
    }

    /**
     * Replaces View.mContext by reflection with the root view's context, and on API 16 to 18 also
     * the mContext field of the WebView provider object. Errors are logged, and the flag below is
     * still set.
     */
    private void initContext() {
        if (isContextInit) {
            return;
        }

        try {
            Class<?> clazz = View.class;
            Field field = clazz.getDeclaredField("mContext");
            field.set(this, getRootView().getContext());

            if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 19) {
                Class<?> webViewClazz = WebView.class;
                Field mProviderField = webViewClazz.getDeclaredField("mProvider");
                mProviderField.setAccessible(true);
                Object mProviderObj = mProviderField.get(this);
                Class<?> mProviderClazz = mProviderObj.getClass();
                Field mProviderContextField = mProviderClazz.getDeclaredField("mContext");
                mProviderContextField.setAccessible(true);
                mProviderContextField.set(mProviderObj, getRootView().getContext());
            }
        } catch (Exception e) {
            QapLogUtils.error(S_TAG, e.getMessage(), e);
        }

        isContextInit = true;
    }

    private void checkAndroidUA() {
        // Example: "Mozilla/5.0 (iPhone; ...)" becomes "Mozilla/5.0 (Android; ...)" followed by a
        // space and the container user agent. A null user agent starts as "Android", and any
        // string still without "Android" gets ";Android" appended.
        String ua = getSettings().getUserAgentString();
        if (ua == null) {
            ua = "Android";
        }

        String[] invalidValues = new String[]{"iPhone", "iPod", "iPad"};
        for (int i = 0; i < invalidValues.length; i++) {
            // replace swaps every occurrence of the token, and "iPhone" is tried before "iPod" and
            // "iPad".
            if (ua.contains(invalidValues[i])) {
                ua = ua.replace(invalidValues[i], "Android");
            }
        }

        if (!ua.contains("Android")) {
            ua += ";Android";
        }

        ua += " " + QAPContext.getInstance().getUserAgent();

        getSettings().setUserAgentString(ua);
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);

        // Captured when the menu is built, so the click listener downloads the image under the
        // long press and not whatever is hit at click time.
        final WebView.HitTestResult hitTestResult = getHitTestResult();
        MenuItem.OnMenuItemClickListener onMenuItemClickListener = new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == ITEM_SAVE_IMAGE) {
                    // A GET for the image URL that getExtra returns, with a 10 * 1000 = 10,000 ms
                    // timeout, sent through the AliWeex HTTP adapter.
                    WXRequest request = new WXRequest();
                    request.url = hitTestResult.getExtra();
                    request.method = "GET";
                    request.paramMap = new HashMap<>();
                    request.timeoutMs = 10 * 1000;
                    IWXHttpAdapter httpAdapter = AliWeex.getInstance().getHttpAdapter();
                    httpAdapter.sendRequest(request, new IWXHttpAdapter.OnHttpListener() {

                        @Override
                        public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
                        }

                        @Override
                        public void onHttpStart() {
                        }

                        @Override
                        public void onHttpUploadProgress(int uploadProgress) {

                        }

                        @Override
                        public void onHttpResponseProgress(int loadedLength) {

                        }

                        @Override
                        public void onHttpFinish(WXResponse response) {
                            if (response != null && response.originalData != null) {
                                // Saved to the public Pictures directory under the current time in
                                // milliseconds plus ".jpg", whatever the downloaded format is.
                                File file = new File(Environment
                                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
                                boolean success = false;
                                try {
                                    // An IOException leaves success false, so the user sees the
                                    // failure toast.
                                    success = FileUtils3.writeStreamToFile(new ByteArrayInputStream(response.originalData), file);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                CoToast.showShortResToast(context, success ? QAPResource.common_save_success : QAPResource.common_save_failed);
                                // The media-scanner broadcast makes the saved file show up in
                                // gallery apps.
                                if (success) {
                                    //save success notify system
                                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://" + file.getPath())));
                                }
                            } else {
                                // A null response or a null body is reported as a failed save.
                                CoToast.showShortResToast(context, QAPResource.common_save_failed);
                            }

                        }
                    });
                }

                // Returns true for every item, so the click is consumed here.
                return true;
            }
        };
        // The save item is added only when the long press hit an image or an image inside a link.
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.add(0, ITEM_SAVE_IMAGE, 0, "保存图片").setOnMenuItemClickListener(onMenuItemClickListener);
        }
    }

    @Override
    public void startFileChooserActivityForResult(Intent intent, OnActivityLifeCycleCallback onActivityLifeCycleCallback) {
        // Starts the picker only when the unwrapped context is an Activity; otherwise nothing
        // starts and the chooser gets no result from here.
        Context context = getRealContext();
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
        }
    }

    public class QAPWebViewClient extends WVWebViewClient {

        /**
         * Shadows the outer S_TAG, so logs from this client use their own tag.
         */
        final static String S_TAG = "DefaultUCWebViewClient";

        public QAPWebViewClient(Context arg0) {
            super(arg0);
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            Log.d(S_TAG, "doUpdateVisitedHistory, url: " + url + ", clearHistoryFirst: " + clearHistoryFirst);
            // Clears history on the first history update after initWebView, so back cannot return
            // to pages from before the init.
            if (clearHistoryFirst) {
                webView.clearHistory();
            }
            clearHistoryFirst = false;
            super.doUpdateVisitedHistory(webView, url, isReload);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Cache lookup comes first and uses the global adapter, not mResourceManager. A hit is
            // returned as UTF-8 HTML, since getBytes uses Android's UTF-8 default. The first miss
            // turns the lookup off until the next loadUrl or onPageFinished.
            if (needResourceCache) {
                String resourceCache = QAPContext.getInstance().getWebResourceAdapter().getCache(url);
                if (!TextUtils.isEmpty(resourceCache)) {
                    return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(resourceCache.getBytes()));
                }
                needResourceCache = false;
            }

            // Bridge requests carried in resource URLs go to the container: with no token the call
            // is tracked without a callback, otherwise its result goes to the callback context.
            final IQAPWebViewAdapter.HybridCall hybridCall = mWebViewAdapter.getHybridCall(QAPWebView.this, url);
            if (hybridCall != null) {
                QapLogUtils.debug(mContainer.getPageRecord(), "hybridCall shouldInterceptRequest:" + url);
                if (TextUtils.isEmpty(hybridCall.requestContext.token)) {
                    mContainer.callAndTrack(hybridCall.requestContext);
                } else {
                    mContainer.call(hybridCall.requestContext, hybridCall.callbackContext);
                }

                // The bridge request gets an empty response with a null data stream, so the page
                // receives no content for it.
                return new WebResourceResponse("text/html", "utf-8", null);
            } else {
                try {
                    // Next, offline package resources for the page's app are tried; an exception
                    // is logged and the request falls through to the superclass.
                    WebResourceResponse resourceResponse =
                            mResourceManager.getResource(mContainer.getPageRecord().getQAPApp(), url);
                    if (resourceResponse != null) {
                        return resourceResponse;
                    }
                } catch (Exception e) {
                    Log.e(S_TAG, "shouldInterceptRequest: ", e);
                }
            }

            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            QapLogUtils.debug(mContainer.getPageRecord(), "overrideUrlLoading:" + url);

            final IQAPWebViewAdapter.HybridCall hybridCall = mWebViewAdapter.getHybridCall(QAPWebView.this, url);
            if (hybridCall != null) {
                QapLogUtils.debug(mContainer.getPageRecord(), "hybridCall shouldOverrideUrlLoading:" + url);
                if (TextUtils.isEmpty(hybridCall.requestContext.token)) {
                    mContainer.callAndTrack(hybridCall.requestContext);
                } else {
                    mContainer.call(hybridCall.requestContext, hybridCall.callbackContext);
                }
                return true;
            }

            isNewPageLoaded = true;

            if (TextUtils.isEmpty(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // 如果url是qap协议，就让容器处理
            if (url.startsWith("qap://")) {
                QAPStackManager.getInstance().openPage(mContainer.getPageRecord(), url, "", 0);
                return true;
            }

            // The adapter gets the last chance to consume the navigation before the default
            // handling.
            if (mWebViewAdapter.shouldOverrideUrlLoading(QAPWebView.this, url)) {
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            QapLogUtils.debug(mContainer.getPageRecord(), "onPageFinished:" + url);

            // Re-arms the cache lookup for the next page's requests.
            needResourceCache = true;

            if (mCallback != null) {
                // The callback gets the back and forward state first and then the title wrapped as
                // {"title": ...}.
                mCallback.onPageFinish(url, view.canGoBack(), view.canGoForward());
                JSONObject data = new JSONObject();
                data.put("title", view.getTitle());
                mCallback.onReceivedTitle(data.toJSONString());
            }

            // appKey and core are added only when the page record has an app;
            // PerfUrlUtil.putUrlInfo then fills the URL fields, and the "url" entry read back is
            // the httpErrorMap key.
            JSONObject extJson = new JSONObject();

            QAPApp qapApp = mContainer.getPageRecord().getQAPApp();
            if (qapApp != null) {
                extJson.put("appKey", qapApp.getAppKey());
                extJson.put("core", "sys");
            }
            PerfUrlUtil.putUrlInfo(url, extJson);
            // A URL already marked by an SSL or HTTP error is not reported as a success.
            Boolean hasError = httpErrorMap.get(extJson.getString("url"));
            // skip when an error was already recorded for this url
            if (hasError == null || !hasError) {

                if (mResourceManager != null) {
                    extJson.put("offLinePackageVersion", mResourceManager
                            .getResourceVersion(qapApp));
                }

                JSONObject dimenst = new JSONObject();
                dimenst.put("isSuccess", true);
                dimenst.put("arg", extJson);
                QAPContext.getInstance().getUserTrackAdapter().trackAlarm(
                        "Page_Plugin",
                        "page",
                        dimenst);
            }

            // The script comes from the adapter and runs only once per navigation; the flag is
            // cleared either way.
            if (isNewPageLoaded) {
                String injectJS = mWebViewAdapter.getInjectJS(qapApp);
                execMonitorJS(injectJS);
            }
            isNewPageLoaded = false;

            // Reports the finish with SystemClock.uptimeMillis, the same clock onPageStarted uses
            // for the start.
            IQAPUserTrackAdapter.TrackParams params = new IQAPUserTrackAdapter.TrackParams();
            if (qapApp != null) {
                params.appKey = qapApp.getAppKey();
                params.page = qapApp.getAppType();
            }
            params.url = url;
            params.urlKey = PerfUrlUtil.stripQueryAndHash(url);
            if (mResourceManager != null) {
                params.offlinePackageVersion = mResourceManager.getResourceVersion(qapApp);
            }
            QAPContext.getInstance().getUserTrackAdapter().onPageFinish(SystemClock.uptimeMillis(), params);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            QapLogUtils.debug(mContainer.getPageRecord(), "onPageStarted:" + url);

            // Marks a new navigation so onPageFinished will inject the monitor script.
            isNewPageLoaded = true;

            // Clears error marks from the previous page so they cannot suppress this page's
            // alarms.
            httpErrorMap.clear();

            if (mCallback != null) {
                mCallback.onPageStart(url);
            }

            IQAPUserTrackAdapter.TrackParams params = new IQAPUserTrackAdapter.TrackParams();

            QAPApp qapApp = mContainer.getPageRecord().getQAPApp();
            if (qapApp != null) {
                params.appKey = qapApp.getAppKey();
                params.page = qapApp.getAppType();
            }
            params.url = url;
            params.urlKey = PerfUrlUtil.stripQueryAndHash(url);
            if (mResourceManager != null) {
                params.offlinePackageVersion = mResourceManager.getResourceVersion(qapApp);
            }
            QAPContext.getInstance().getUserTrackAdapter().onPageStart(SystemClock.uptimeMillis(), params);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            QapLogUtils.warn(mContainer.getPageRecord(), "H5页面请求失败 errorCode:" + errorCode + ",decription:" +
                    description + ",failUrl:" + failingUrl);
            if (mCallback != null) {
                // The callback always hears of the error, even when tracking is skipped below.
                mCallback.onError(String.valueOf(errorCode), description, failingUrl);
            }

            JSONObject extJson = new JSONObject();
            QAPApp qapApp = mContainer.getPageRecord().getQAPApp();
            if (qapApp != null) {
                extJson.put("appKey", qapApp.getAppKey());
                extJson.put("core", "sys");
            }
            PerfUrlUtil.putUrlInfo(failingUrl, extJson);
            // Alarm and user-track error are skipped when this URL was already marked by an SSL or
            // HTTP error; this callback does not mark the URL itself.
            Boolean hasError = httpErrorMap.get(extJson.getString("url"));
            // skip when an error was already recorded for this url
            if (hasError == null || !hasError) {

                if (mResourceManager != null) {
                    extJson.put("offLinePackageVersion", mResourceManager
                            .getResourceVersion(qapApp));
                }

                JSONObject dimenst = new JSONObject();
                dimenst.put("isSuccess", false);
                dimenst.put("arg", extJson);
                dimenst.put("errorMsg", description);
                dimenst.put("errorCode", String.valueOf(errorCode));
                QAPContext.getInstance().getUserTrackAdapter().trackAlarm(
                        "Page_Plugin",
                        "page",
                        dimenst);

                IQAPUserTrackAdapter.TrackParams params = new IQAPUserTrackAdapter.TrackParams();

                if (qapApp != null) {
                    params.appKey = qapApp.getAppKey();
                    params.page = qapApp.getAppType();
                }
                params.url = failingUrl;
                params.urlKey = PerfUrlUtil.stripQueryAndHash(failingUrl);
                if (mResourceManager != null) {
                    params.offlinePackageVersion = mResourceManager.getResourceVersion(qapApp);
                }

                QAPContext.getInstance().getUserTrackAdapter().onError(String.valueOf(errorCode), description, params);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError sslError) {
            QapLogUtils.warn(mContainer.getPageRecord(), "H5页面ssl请求失败 errorCode:" + sslError.getPrimaryError
                    () + ",failUrl:" + sslError.getUrl());
            // The user is asked only when the failing URL equals the main frame URL and a callback
            // exists; the wrappers pass proceed and cancel through to the platform handler. Any
            // other SSL error, such as one on a subresource, is cancelled at once.
            String mainUrl = view.getUrl();
            QapLogUtils.error(S_TAG, "onReceivedSslError()," +
                    "chrome version:" + VersionUtils.extractChromeVersion(view.getSettings().getUserAgentString()) +
                    " main url:" + mainUrl + "  , sslError: " + sslError);
            try {
                if (TextUtils.equals(mainUrl, sslError == null ? null : sslError.getUrl())
                        && mCallback != null) {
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
            } catch (Exception e) {
                QapLogUtils.error(S_TAG, e.getMessage(), e);
            }

            // The steps from here run for every SSL error, whether or not a confirmation view was
            // shown.
            if (mCallback != null) {
                mCallback.onError(String.valueOf(sslError.getPrimaryError()), "ssl error", sslError.getUrl());
            }

            JSONObject extJson = new JSONObject();
            String errorUrl = sslError.getUrl();
            QAPApp qapApp = mContainer.getPageRecord().getQAPApp();
            if (qapApp != null) {
                extJson.put("appKey", qapApp.getAppKey());
                extJson.put("core", "sys");
            }
            extJson.put("sslError", String.valueOf(sslError));
            extJson.put("sslErrorUrl", errorUrl);
            extJson.put("sslErrorChrome", VersionUtils.extractChromeVersion(getSettings().getUserAgentString()));
            // URL info comes from the main frame URL rather than the failing one, so the mark set
            // next keys the page and stops its later success and error alarms.
            PerfUrlUtil.putUrlInfo(view.getUrl(), extJson);
            httpErrorMap.put(extJson.getString("url"),true);
            if (mResourceManager != null) {
                extJson.put("offLinePackageVersion", mResourceManager
                        .getResourceVersion(qapApp));
            }

            JSONObject dimenst = new JSONObject();
            dimenst.put("isSuccess", false);
            dimenst.put("arg", extJson);
            dimenst.put("errorMsg", "ssl");
            dimenst.put("errorCode", String.valueOf(sslError.getPrimaryError()));
            QAPContext.getInstance().getUserTrackAdapter().trackAlarm(
                    "Page_Plugin",
                    "page",
                    dimenst);

            IQAPUserTrackAdapter.TrackParams params = new IQAPUserTrackAdapter.TrackParams();
            if (qapApp != null) {
                params.appKey = qapApp.getAppKey();
                params.page = qapApp.getAppType();
            }
            params.url = errorUrl;
            params.urlKey = PerfUrlUtil.stripQueryAndHash(errorUrl);
            if (mResourceManager != null) {
                params.offlinePackageVersion = mResourceManager.getResourceVersion(qapApp);
            }
            QAPContext.getInstance().getUserTrackAdapter().onError(String.valueOf(sslError.getPrimaryError()), "ssl", params);
        }

        /**
         * Tracks HTTP errors of HTML and JavaScript resources (API 21+ only).
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // The superclass hears every error first; the checks below only limit what gets
            // tracked.
            super.onReceivedHttpError(view, request, errorResponse);
            if (Build.VERSION.SDK_INT < 21) {
                return;
            }

            if (request == null || request.getUrl() == null || errorResponse == null) {
                return;
            }

            // Only HTML or script responses are tracked: "text/html" passes, while "image/png" or
            // an empty MIME type returns here.
            String mimeType = errorResponse.getMimeType();
            if (TextUtils.isEmpty(mimeType)) {
                return;
            }

            // 静态资源的加载错误, 就不管
            if (!(mimeType.contains("htm") || mimeType.contains("javascript"))) {
                return;
            }

            String url = request.getUrl().toString();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // 静态资源后缀就不管
            if (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jpeg")
                    || url.endsWith(".ico") || url.endsWith(".tom") || url.endsWith(".svg")
                    || url.endsWith(".rjson")) {
                return;
            }

            JSONObject extJson = new JSONObject();
            QAPApp qapApp = mContainer.getPageRecord().getQAPApp();
            if (qapApp != null) {
                extJson.put("appKey", qapApp.getAppKey());
                extJson.put("core", "sys");
            }
            PerfUrlUtil.putUrlInfo(url, extJson);
            // Marks the URL so that onPageFinished and onReceivedError skip their alarms; this
            // path raises only the alarm, not a user-track onError.
            httpErrorMap.put(extJson.getString("url"),true);
            if (mResourceManager != null) {
                extJson.put("offLinePackageVersion", mResourceManager
                        .getResourceVersion(qapApp));
            }

            JSONObject dimenst = new JSONObject();
            dimenst.put("isSuccess", false);
            dimenst.put("arg", extJson);
            dimenst.put("errorMsg", errorResponse.getReasonPhrase());
            dimenst.put("errorCode", String.valueOf(errorResponse.getStatusCode()));
            QAPContext.getInstance().getUserTrackAdapter().trackAlarm(
                    "Page_Plugin",
                    "page",
                    dimenst);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, @NonNull HttpAuthHandler httphandler, String host, String realm) {
            // Only logs: neither proceed nor cancel is called on the handler, and the superclass
            // is not called.
            QapLogUtils.verbose(S_TAG, "onReceivedHttpAuthRequest()");
        }
    }

    public class QAPWebChromeClient extends WVWebChromeClient {

        public QAPWebChromeClient(Context arg0) {
            super(arg0);
        }

        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
                                             WebStorage.QuotaUpdater quotaUpdater) {
            QapLogUtils.debug(mContainer.getPageRecord(),
                    "H5WebChromeClient.onReachedMaxAppCacheSize(...)");
            // Grants twice the requested space: a 4 MB need yields an 8 MB quota.
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }

        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                                  long estimatedSize, long totalUsedQuota, @NonNull WebStorage.QuotaUpdater quotaUpdater) {
            // Likewise grants twice the estimated database size.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            final IQAPWebViewAdapter.HybridCall hybridCall = mWebViewAdapter.getHybridCall(QAPWebView.this, message);
            // Starts as false, so a prompt without a bridge call falls to super.onJsPrompt, as
            // does a bridge call that returns Boolean false.
            Object obj = false;
            if (hybridCall != null) {
                QapLogUtils.debug(mContainer.getPageRecord(), "hybridCall onJsPrompt:" + message);
                if (TextUtils.isEmpty(hybridCall.requestContext.token)) {
                    obj = mContainer.callAndTrack(hybridCall.requestContext);
                } else {
                    // for callback
                    obj = mContainer.call(hybridCall.requestContext, hybridCall.callbackContext);
                }
            }

            if (obj instanceof Boolean) {
                boolean boolResult = (boolean) obj;
                if (!boolResult) {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
            }

            // The bridge result becomes the prompt's return value in JavaScript: null confirms
            // with no text, strings pass as they are, JSON types, Lists and Maps are serialized,
            // and numbers or true use String.valueOf. Example: Integer 3 gives "3".
            if (obj == null) {
                result.confirm();
            } else {
                if (obj instanceof String) {
                    result.confirm(((String) obj));
                } else if (obj instanceof JSONObject) {
                    result.confirm(((JSONObject) obj).toJSONString());
                } else if (obj instanceof JSONArray) {
                    result.confirm(((JSONArray) obj).toJSONString());
                } else if (obj instanceof Long) {
                    result.confirm(String.valueOf(obj));
                } else if (obj instanceof Integer) {
                    result.confirm(String.valueOf(obj));
                } else if (obj instanceof Double) {
                    result.confirm(String.valueOf(obj));
                } else if (obj instanceof Boolean) {
                    result.confirm(String.valueOf(obj));
                } else if (obj instanceof List) {
                    result.confirm(new JSONArray((List) obj).toJSONString());
                } else if (obj instanceof Map) {
                    result.confirm(new JSONObject((Map) obj).toJSONString());
                }
            }

            // Returning true tells the WebView the prompt was handled, so no dialog is shown.
            return true;
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            if (mCallback != null) {
                JSONObject data = new JSONObject();
                data.put("title", title);
                // Titles go to the callback in the same JSON shape that onPageFinished sends.
                mCallback.onReceivedTitle(data.toJSONString());
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (mCallback != null) {
                mCallback.onProgressChanged(newProgress);
            }

            // For a URL with a saved offset, each progress update schedules a scroll 500 ms later;
            // the runnable reads the map again when it runs.
            if (mPosMap.get(getCurrentUrl()) != null) {
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getView().scrollTo(0, mPosMap.get(getCurrentUrl()));
                    }
                }, 500);
            }

        }

        @Override
        public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            final IQAPWebViewAdapter.HybridCall hybridCall = mWebViewAdapter.getHybridCall(QAPWebView.this, message);
            // Bridge calls sent through alert are dispatched and confirmed. Other alerts become a
            // short toast and are confirmed at once, so no alert dialog is shown and script
            // resumes.
            if (hybridCall != null) {
                QapLogUtils.debug(mContainer.getPageRecord(), "hybridCall onJsAlert:" + message);
                if (TextUtils.isEmpty(hybridCall.requestContext.token)) {
                    mContainer.callAndTrack(hybridCall.requestContext);
                } else {
                    mContainer.call(hybridCall.requestContext, hybridCall.callbackContext);
                }
                result.confirm();
            } else {
                QapLogUtils.debug(mContainer.getPageRecord(), message);
                CoToast.showShortToast(context, message);
                result.confirm();
            }

            return true;
        }


        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public final void onShowCustomView(View view, CustomViewCallback callback) {
            // Without a callback the custom view is neither shown nor reported as hidden; with
            // one, the platform callback is wrapped so the host can signal when it closes.
            if (mCallback != null) {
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

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            final IQAPWebViewAdapter.HybridCall hybridCall = mWebViewAdapter.getHybridCall(QAPWebView.this, consoleMessage.message());
            // A bridge call sent through the console is dispatched and the message is consumed
            // without logging.
            if (hybridCall != null) {
                QapLogUtils.debug(mContainer.getPageRecord(), "hybridCall onConsoleMessage:" + consoleMessage.message());
                if (TextUtils.isEmpty(hybridCall.requestContext.token)) {
                    mContainer.callAndTrack(hybridCall.requestContext);
                } else {
                    mContainer.call(hybridCall.requestContext, hybridCall.callbackContext);
                }
                return true;
            } else {
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
                    QapLogUtils.warn(mContainer.getPageRecord(), "onConsoleMessage line:" +
                            consoleMessage.lineNumber() + " message:" + consoleMessage.message());
                } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    QapLogUtils.error(mContainer.getPageRecord(), "onConsoleMessage line:" +
                            consoleMessage.lineNumber() + " message:" + consoleMessage.message());
                    BridgeResult result = new BridgeResult();
                    JSONObject data = new JSONObject();
                    data.put("url",getUrl());
                    result.setData(data);
                    result.setErrorCode(String.valueOf(consoleMessage.lineNumber()));
                    result.setErrorMsg(consoleMessage.message());
                    QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(
                            mContainer.getUuid(),
                            QAPSdk.getApplication().getString(QAPResource.qapcontainer_page_page_rendering),
                            false,
                            result.getResult());
                } else {
                    QapLogUtils.debug(mContainer.getPageRecord(), "onConsoleMessage line:" +
                            consoleMessage.lineNumber() + " message:" + consoleMessage.message());
                }
            }

            // Messages that are not bridge calls still reach the superclass after logging.
            return super.onConsoleMessage(consoleMessage);
        }


        /**
         * The one- and two-argument forms only fill in empty strings and fall through to the
         * three-argument form.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
            openFileChooser(uploadMsgs, "");
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType) {
            openFileChooser(uploadMsgs, acceptType, "");
        }


        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
            // The handler is created in initWebView, so before init the request is ignored and the
            // callback is not answered.
            if (mWebViewFileChooserHandler != null) {
                mWebViewFileChooserHandler.openFileChooser(uploadMsgs, acceptType, capture);
            }
        }


        // 5.0 以上的处理
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView,
                                         final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            StringBuilder stringBuilder = new StringBuilder("");
            for (int i = 0; i < acceptTypes.length; i++) {
                if (acceptTypes[i] == null || acceptTypes[i].length() == 0) {
                    continue;
                }
                stringBuilder.append(acceptTypes[i]).append(";");
            }
            String acceptType = stringBuilder.length() == 0 ? "*/*" : stringBuilder.toString();
            openFileChooser(new ValueCallback<Uri>() {
                                @Override
                                public void onReceiveValue(Uri value) {
                                    deliverUri(value);
                                }

                                // Adapts the single-Uri result to the array form: a picked file
                                // becomes a one-element array and a null result a null array.
                                // Exceptions thrown by the page callback are swallowed.
                                public void deliverUri(Uri result) {
                                    Uri[] uris = null;
                                    if (result != null) {
                                        uris = new Uri[]{result};
                                    }
                                    try {
                                        filePathCallback.onReceiveValue(uris);
                                    } catch (Exception e) {
                                        // ignored
                                    }
                                }
                            }, acceptType
                    , "filesystem");


            // Returning true keeps the platform from cancelling the request, since the result will
            // come later through filePathCallback.
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture,
                                    boolean isB) {
            // Drops all its arguments and calls the three-argument form with null accept type and
            // capture.
            openFileChooser(uploadMsg, null, null);
        }

    }

    @Override
    public void onPause() {
        // only main webView call onPause
        if (webIndex == 1){
            // Only the main view pauses the superclass, but every instance records its scroll
            // offset for the current URL.
            super.onPause();
        }
        mPosMap.put(getCurrentUrl(), getView().getScrollY());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_FILE_CHOOSER://for chooser file
                // Only the file chooser request code goes to the handler; every other code goes to
                // the superclass.
                if (mWebViewFileChooserHandler != null) {
                    mWebViewFileChooserHandler.whenActivityResult(resultCode, data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (mWebViewFileChooserHandler != null) {
            // The chooser handler hears of the teardown before destroy runs, and destroy calls the
            // superclass only for the main view.
            mWebViewFileChooserHandler.whenActivityDestroy();
        }
        destroy();
    }

    @Override
    public void onResume() {
        // only main webView call onResume
        if (webIndex == 1) {
            super.onResume();
        }
    }

    public void setResourceManager(IQAPWebResourceAdapter resourceManager) {
        // Changes only offline resource lookup and package version reporting; the cache lookup in
        // shouldInterceptRequest still reads the global adapter.
        mResourceManager = resourceManager;
    }

    @Override
    public boolean back() {
        // Fires the back-key event into the page before the superclass decides on navigation.
        fireEvent("WV.Event.Key.Back", "{}");
        return super.back();
    }

    private void execMonitorJS(String jsData) {
        // Runs only with a non-empty script and an app that has an appKey. The template is
        // appended with the key filled in, so key "abc" adds a guarded __QAP__.log.init({appkey:
        // 'abc'}) call.
        if (!TextUtils.isEmpty(jsData) && mContainer.getPageRecord().getQAPApp() != null &&
                !TextUtils.isEmpty(mContainer.getPageRecord().getQAPApp().getAppKey())) {
            jsData += String.format(MONITOR_JS_EXEC_TEMPLATE, mContainer.getPageRecord().getQAPApp().getAppKey());
            // Goes through loadUrl, so the text meets the same filter and javascript: handling as
            // any other load and also re-arms the cache lookup.
            loadUrl(jsData);
        }
    }

    public static final String MONITOR_JS_EXEC_TEMPLATE = "\nif(typeof __QAP__ != 'undefined'){__QAP__.log.init({appkey: '%1$s'});}";

    @Override
    public PageContextImpl getPageContext() {
        return mContainer;
    }

    @Override
    public Context getRealContext() {
        // Unwraps one MutableContextWrapper layer so activities start from the real base context;
        // any other context is returned as is.
        if (context instanceof MutableContextWrapper) {
            return ((MutableContextWrapper) context).getBaseContext();
        }
        return context;
    }

    @Override
    public View getRealView() {
        return this;
    }

    public static final String JS_PREFIX = "javascript:";
}
