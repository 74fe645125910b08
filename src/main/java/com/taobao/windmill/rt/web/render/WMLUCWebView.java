/*
 * Renders a Windmill page in a UC-backed WebView and reports its progress to an
 * AppRenderer.RenderListener. render sets up the view, the UC client, a WebViewClient and a
 * WebChromeClient, then either loads the page template against a base URL or loads the bundle URL
 * online. The clients call back into the view, which forwards each event to whichever listener is
 * current. Messages sent before a MessageReceiver is registered are buffered under the view's lock
 * and replayed in order at registration. The Context is wrapped in a MutableContextWrapper at
 * construction so setOuterCtx can later swap the real context beneath it.
 */
package com.taobao.windmill.rt.web.render;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.net.http.SslError;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.util.MimeTypeEnum;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.PageParams;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.rt.web.config.WhitelistConfig;
import com.taobao.windmill.rt.web.module.compat.WMLUCClient;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class WMLUCWebView extends WVUCWebView implements WMLWebView {
    public static final String WML_BIZ_ID = "windmill";
    private String mAppId;
    private String mClientId;
    private AppRenderer.RenderListener mRenderListener;
    private MiniAppWebChromeClient mMiniAppWebChromeClient;
    private WMLUCClient mWMLUCClient;
    private AppRenderer.MessageReceiver mMessageReceiver;
    /**
     * Holds messages sent while no receiver is registered; it is created lazily under the lock and
     * emptied by registerMessageReceiver and destroyWebView.
     */
    private List<Object> mMessageBuffer;
    /**
     * Notified by reload, and so by _reload as well, just before the page is reloaded.
     */
    LoadCallback loadCallback = null;

    /**
     * Every constructor wraps the given context so that _getContext and setOuterCtx can read and
     * replace its base context, and tags the view with the windmill biz code.
     */
    public WMLUCWebView(Context context, AttributeSet attrs, int e) {
        super(new MutableContextWrapper(context), attrs, e);
        setBizCode(WML_BIZ_ID);
    }

    public WMLUCWebView(Context context, AttributeSet attrs) {
        super(new MutableContextWrapper(context), attrs);
        setBizCode(WML_BIZ_ID);
    }

    public WMLUCWebView(Context context) {
        super(new MutableContextWrapper(context));
        setBizCode(WML_BIZ_ID);
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public String getClientId() {
        return mClientId;
    }

    /**
     * The listener is stored first, and the callbacks built below read mRenderListener when they
     * fire rather than capturing it, so a later setRenderListener reaches them.
     */
    @Override
    public void render(String clientId, final PageParams pageObject, final AppRenderer.RenderListener renderListener){
        mRenderListener = renderListener;
        // onAddView runs before any setup or loading below.
        if(mRenderListener != null)
            mRenderListener.onAddView(this);
        mClientId = clientId;

        mWMLUCClient = new WMLUCClient(this);
        // An empty-screen report from the UC client becomes an onException for this client id,
        // with the reported api and the reason "emptyScreen".
        mWMLUCClient.setEmptyScreenListener(new WMLUCClient.WMLUCClientEmptyScreenListener() {
            @Override
            public void onEmptyScreen(String content, Object page, String api) {
                if(mRenderListener!=null){
                    mRenderListener.onException(mClientId,api,"emptyScreen");
                }
            }
        });

        WebSettings webSettings = getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        setVerticalScrollbarOverlay(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The UC client, and with it empty-screen reporting, is attached only when the UC
        // extension is present.
        if (getUCExtension()!= null) {
            getUCExtension().setClient(mWMLUCClient);
        }

        // Bridges page events to the listener. A finished page reports success with the measured
        // size, and load or SSL errors report failure. Local resource lookups go through the
        // listener's fetchLocal and return null when there is no listener.
        setWebViewClient(new MiniAppWebViewClient(context, new WebPageRenderCallback() {
            @Override
            public void onPageFinished() {
                if(mRenderListener != null)
                    mRenderListener.onRenderSuccess(mClientId, WMLUCWebView.this, getMeasuredWidth(), getMeasuredHeight());
            }

            @Override
            public void onException(String s, String s1) {
                if(mRenderListener != null)
                    mRenderListener.onRenderError(mClientId, s, s1);
            }

            @Override
            public void onPagePerf(JSONObject ret) {

            }

            @Override
            public String fetchLocal(String url, AppInstance.ResourceType resourceType) {
                return mRenderListener != null ? mRenderListener.fetchLocal(url, resourceType) : null;
            }

        }));
        // Runs before any load is issued, so the first request already carries the Windmill user
        // agent.
        setUA();
        mMiniAppWebChromeClient = new MiniAppWebChromeClient(context, mRenderListener);
        setWebChromeClient(mMiniAppWebChromeClient);

        // The template is read for both load modes but used only by LOAD_FROM_FILE.
        String template = pageObject.getTemplate();
        if (pageObject.bundleUrl != null) {
            if (pageObject.loadMode == PageParams.LoadMode.LOAD_FROM_FILE) {
                Uri.Builder builder = Uri.parse(pageObject.bundleUrl).buildUpon();
                builder.appendQueryParameter("pageName", pageObject.pageName);
                builder.appendQueryParameter("clientId", clientId);
                String cachedAppUrl = builder.build().toString();
                loadDataWithBaseURL(cachedAppUrl, template, "text/html", "utf-8", null);
            }else if(pageObject.loadMode == PageParams.LoadMode.LOAD_ONLINE){
                loadUrl(pageObject.bundleUrl);
            }
        } else {
            // A null bundle URL never starts a load and is reported as a render error with code
            // EMPTY_BUNDLE_URL.
            String code = "EMPTY_BUNDLE_URL";
            String msg = "PageObject.bundleUrl is null";
            if(mRenderListener != null)
                mRenderListener.onRenderError(mClientId, code, msg);
        }
    }

    /**
     * Appends " Windmill/" plus a version. The version comes from WMLEnv.options "version" if
     * present, otherwise from the tail of WMLEnv.userAgent following "Windmill/". If neither is
     * found, the version is empty.
     */
    private void setUA() {
        // The whole remainder after the marker is taken. For example, a userAgent ending
        // "Windmill/2.0" and no "version" option give version "2.0", and " Windmill/2.0" is
        // appended. The option value is cast to String, so a value of another type throws
        // ClassCastException.
        String version="";
        if (WMLEnv.options.containsKey("version")) {
            version = (String) WMLEnv.options.get("version");
        } else {
            int pos = WMLEnv.userAgent.indexOf("Windmill/");
            if (pos != -1) {
                version = WMLEnv.userAgent.substring(pos + "Windmill/".length());
            }
        }
        String pre = getUserAgentString();
        setUserAgentString(pre + " Windmill/" + version);

    }

    /**
     * Updates both the field read by the view's callbacks and the listener the chrome client
     * captured at render time; before render there is no chrome client yet, so only the field
     * changes.
     */
    @Override
    public void setRenderListener(AppRenderer.RenderListener renderListener){
        mRenderListener = renderListener;
        if(mMiniAppWebChromeClient!=null){
            mMiniAppWebChromeClient.setRenderListener(renderListener);
        }
    }

    @Override
    public void setAppId(String appId) {
        mAppId = appId;
    }

    @Override
    public void reload() {
        // loadCallback runs before the reload is issued.
        if(loadCallback != null){
            loadCallback.onLoad();
        }
        super.reload();
    }

    @Override
    public void _loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * The first check is an unlocked fast path. If no receiver is seen, the check repeats under
     * this object's lock, which registerMessageReceiver also holds. A message is therefore either
     * delivered or buffered before a registration can drain the buffer, and none slips in between.
     */
    @Override
    public void sendMessageToRenderer(Object message) {
        if(mMessageReceiver != null){
            mMessageReceiver.onMessage(message);
        } else {
            synchronized (this) {
                if(mMessageReceiver != null){
                    mMessageReceiver.onMessage(message);
                    return;
                }
                if(mMessageBuffer == null){
                    mMessageBuffer = new CopyOnWriteArrayList<>(); // thread-safe list
                }
                mMessageBuffer.add(message);
            }
            Log.e("WMLUCWebView","message receiver is null, drop message: " + message);
        }
    }

    /**
     * Replays buffered messages in the order they were added while still holding the lock, so no
     * new message can be buffered behind the replay, then clears the buffer.
     */
    @Override
    public synchronized void registerMessageReceiver(AppRenderer.MessageReceiver receiver) {
        mMessageReceiver = receiver;
        if(mMessageBuffer != null && mMessageBuffer.size() != 0){
            for(Object message : mMessageBuffer){
                mMessageReceiver.onMessage(message);
            }
            mMessageBuffer.clear();
        }
    }

    /**
     * Reports whether the UC SDK core is supported; setOuterCtx acts only when it is.
     */
    public static boolean isU4Core() {
        return WVUCWebView.getUCSDKSupport();
    }

    @Override
    public void destroyWebView() {
        setVisibility(GONE);
        removeAllViews();
        coreDestroy();
        // Clearing the buffer discards messages still waiting for a receiver that never
        // registered.
        if(mMessageBuffer != null){
            mMessageBuffer.clear();
        }
    }

    /**
     * When the view's context is the wrapper added by the constructors, returns its base context:
     * the context passed in, or the last one given to setOuterCtx. Otherwise it returns the view's
     * context as is.
     */
    @Override
    public Context _getContext() { // 获取真实context()
        if (getContext() instanceof MutableContextWrapper) {
            return ((MutableContextWrapper) getContext()).getBaseContext();
        }
        return getContext();
    }

    @Override
    public void _reload() {
        // Goes through reload, so loadCallback fires for this path too.
        reload();
    }

    @Override
    public void _onPause() {
        onPause();
    }

    @Override
    public void _onResume() {
        onResume();
    }

    @Override
    public void setLoadCallback(LoadCallback callback) {
        this.loadCallback = callback;
    }

    @Override
    public void setOuterCtx(Context context) { // 替换context
        // Swaps the base context of the constructor's wrapper, so _getContext returns the new
        // context afterwards; on a core that is not U4 it does nothing.
        if (isU4Core()) { //如果是u4内核，替换 MutableContextWrapper 的 base context
            if (getContext() instanceof MutableContextWrapper) {
                ((MutableContextWrapper) getContext()).setBaseContext(context);
            }
        }
    }

    @Override
    public View _getRootView() {
        return this;
    }

    /**
     * Forwards each page title change, with the current page URL, to the listener. The listener is
     * captured at construction and replaced through setRenderListener.
     */
    private static class MiniAppWebChromeClient extends WVUCWebChromeClient {

        private AppRenderer.RenderListener mRenderListener;
        public MiniAppWebChromeClient(Context context, AppRenderer.RenderListener renderListener){
            super(context);
            this.mRenderListener = renderListener;
        }

        public void setRenderListener(AppRenderer.RenderListener renderListener){
            mRenderListener = renderListener;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mRenderListener != null && view != null) {
                mRenderListener.onTitleChanged(view.getUrl(), title);
            }

        }
    }

    /**
     * Decides which navigations stay in the view, serves matching resources from local files, and
     * turns load outcomes into WebPageRenderCallback calls.
     */
    private static class MiniAppWebViewClient extends WVUCWebViewClient {
        private WebPageRenderCallback renderCallback;
        public MiniAppWebViewClient(Context context, WebPageRenderCallback renderCallback) {
            super(context);
            this.renderCallback = renderCallback;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);

            // The host context from the view is used for the dialog, the toast and the browser
            // launch.
            Context context = ((WVUCWebView)view)._getContext();
            if (uri == null) {
                return super.shouldOverrideUrlLoading(view, url);
            }else if(!WhitelistConfig.getInstance().isWhitelisted(url)){
                if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("下个页面不受我们控制哦，使用时请注意安全" + uri.getScheme() + "://" + uri.getHost())
                            .setPositiveButton("浏览器打开", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent launchBrowser = new Intent("android.intent.action.VIEW", uri);
                                    context.startActivity(launchBrowser);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (context instanceof Activity) {
                                        ((Activity)context).finish();
                                    }
                                }
                            }).setCancelable(false).create();
                    dialog.show();
                } else {
                    Toast.makeText(context, "下个页面不受我们控制哦，使用时请注意安全. " + uri.getScheme() + "://" + uri.getHost(), Toast.LENGTH_LONG).show();
                }
                return true;
            }
            String scheme = uri.getScheme();
            uri.getHost();
            // Whitelisted http and https, compared case-sensitively here, load through the default
            // handling.
            if ("https".equals(scheme)
                    || "http".equals(scheme)) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                try {
                    // Other whitelisted schemes are parsed as intent URIs. Adding the browsable
                    // category and clearing the component and selector limit the launch to
                    // activities that accept browsable links, matched by action and data alone.
                    final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (view.getContext() != null) {
                        view.getContext().startActivity(intent);
                        return true;
                    }
                } catch (Throwable tr) {
                    // A parse failure or a missing handler ends here and falls back to the default
                    // handling.
                    tr.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // The pos > 0 check sends URLs with no dot to the default handling. The extension is
            // everything after the last dot, query included, so "app.js?v=1" gives "js?v=1". No
            // enum constant can match that, so such requests also fall through.
            int pos = url.lastIndexOf(".");
            String mimeType = "";
            if (pos > 0) {
                String ext = url.substring(pos + 1, url.length());
                try {
                    MimeTypeEnum mime = MimeTypeEnum.valueOf(ext.toUpperCase());
                    mimeType = mime.getMimeType();
                } catch (Exception e) {
                    Log.e("WMLUCWebView", "Unsupport mimetype");
                }
                if(TextUtils.isEmpty(mimeType)){
                    return super.shouldInterceptRequest(view,request);
                }
                // Image MIME types are looked up as image resources, all others as text.
                AppInstance.ResourceType resourceType = AppInstance.ResourceType.text;
                if(mimeType.contains("image")) {
                    resourceType = AppInstance.ResourceType.image;
                }

                // The outer view's fetchLocal returns null without a listener, which lands in the
                // "error path" branch and the default handling.
                String path = renderCallback.fetchLocal(url, resourceType);
                if (!TextUtils.isEmpty(path)) {
                    File f = new File(path);
                    if (f.exists()) {
                        try {
                            Log.i("WMLUCWebView", "cache hit");
                            // The open stream is handed to the response for the engine to read.
                            // The wildcard CORS header lets scripts from any origin read the local
                            // file.
                            FileInputStream fs = new FileInputStream(f);
                            WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, "UTF-8", fs);
                            Map<String,String> headMap = new HashMap<>();
                            headMap.put("Access-Control-Allow-Origin", "*");
                            webResourceResponse.setResponseHeaders(headMap);
                            return webResourceResponse;
                        }catch (FileNotFoundException ex){
                            // A file removed between the exists check and the open ends here and
                            // falls through to the default handling.
                            Log.e("WMLUCWebView", "no cached file");
                        }
                    }
                }else {
                    Log.e("WMLUCWebView", "error path");
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // The script returns the domLoading and domComplete timings as {dl, dc}, or {} when
            // the timing API is missing.
            webView.evaluateJavascript("(function(e){if (!e.performance || !e.performance.timing) return {};var time = e.performance.timing;return {dl:time.domLoading,dc:time.domComplete}})(this);",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            JSONObject result = null;
                            try{
                                // Surrounding quotes and every backslash are stripped before
                                // parsing, so the encoded "{\"dl\":1}" becomes {"dl":1}. An empty
                                // value or a parse failure leaves result null.
                                if(!TextUtils.isEmpty(value)){
                                    if(value.startsWith("\"") && value.endsWith("\"")) {
                                        value = value.substring(1,value.length() - 1);
                                    }
                                    result = new JSONObject(value.replace("\\",""));
                                }
                            }catch(Exception ex){

                            }
                            renderCallback.onPagePerf(result);
                        }
                    });
            // Success is reported as soon as the script is issued; the timing result arrives
            // separately through the callback above.
            if(renderCallback != null) {
                renderCallback.onPageFinished();
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if(renderCallback != null) {
                // The numeric error code is passed as its decimal string.
                renderCallback.onException(String.valueOf(errorCode), description);
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            if(renderCallback != null) {
                // SSL errors are reported with code "-1" and the error's string form as the
                // message.
                renderCallback.onException("-1", sslError.toString());
            }
        }
    }

    /**
     * The calls the static MiniAppWebViewClient makes back to the view that created it.
     */
    interface WebPageRenderCallback{
        void onPageFinished();
        void onException(String s, String s1);
        void onPagePerf(JSONObject ret);
        String fetchLocal(String url, final AppInstance.ResourceType resourceType);
    }
}
