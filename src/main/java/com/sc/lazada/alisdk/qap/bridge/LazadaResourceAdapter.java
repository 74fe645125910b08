/*
 * Singleton H5 resource adapter for the QAP container. getUCResource and getResource first ask an
 * optional delegate adapter and then the superclass. For UC web views, static resources neither of
 * them supplies are fetched with OkHttp, accepting up to 300 seconds of stale cache, and returned
 * with an open CORS header. getCache and putCache keep string responses in
 * LazadaStringCacheManager under an MD5 key built from the current user id and a normalized URL,
 * and each read consumes its entry.
 */
package com.sc.lazada.alisdk.qap.bridge;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.sc.lazada.alisdk.qap.cache.HtmlResourceCache;
import com.sc.lazada.alisdk.qap.utils.UriUtils;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.Md5Utils;
import com.sc.lazada.net.cache.LazadaStringCacheManager;
import com.sc.lazada.platform.login.LoginModule;
import com.taobao.qianniu.qap.adapter.IQAPWebResourceAdapter;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class LazadaResourceAdapter extends com.taobao.qianniu.qap.container.h5.H5ResourceAdapter {
    protected static final String TAG = "LazadaResourceAdapter";
    /**
     * Query keys left out of cache keys, compared case-insensitively, so "?id=1&spm=x" and "?id=1"
     * map to the same entry.
     */
    private static final String[] IGNORED_QUERY_KEYS = {"spm", "navbar"};

    public static LazadaResourceAdapter getInstance() {
        return LazadaResourceAdapter.SingletonHolder.INSTANCE;
    }

    private LazadaResourceAdapter() {
    }

    /**
     * Optional delegate asked before the superclass in both resource lookups; while it is null
     * only the superclass and the network fallback are used.
     */
    private IQAPWebResourceAdapter webResourceAdapter;

    public void setWebResourceAdapter(IQAPWebResourceAdapter webResourceAdapter) {
        this.webResourceAdapter = webResourceAdapter;
    }

    @Override
    public WebResourceResponse getUCResource(QAPApp app, WebView view, final String url) {
        if (webResourceAdapter != null) {
            WebResourceResponse webResourceResponse = webResourceAdapter.getUCResource(app, view, url);
            if (webResourceResponse != null) {
                return webResourceResponse;
            }
        }
        WebResourceResponse response = super.getUCResource(app, view, url);
        if (response != null) {
            return response;
        }
        // Only extensions that HtmlResourceCache counts as static, such as "js" taken from
        // ".../app.js", reach the network; anything else returns null without a request.
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        if (HtmlResourceCache.isStaticResource(ext)) {
            try {
                Call call = HttpClientManager.getInstance().getOkHttpClient().newCall(new Request.Builder()
                    .cacheControl(new CacheControl.Builder()
                        .maxStale(300, TimeUnit.SECONDS)
                        .build())
                    .url(url).build());
                final long start = System.currentTimeMillis();
                // The request is executed synchronously, so the calling thread waits for the
                // network or the OkHttp cache.
                Response resp = call.execute();
                if (resp.isSuccessful() && resp.body() != null) {
                    if (AppContext.isDebug()) {
                        LazadaLog.debug(TAG, "\nend request, cost: " + (System.currentTimeMillis() - start) + ", url:" + url + "\nresponse cache:" + resp.cacheResponse() + "\nresponse net:" + resp.networkResponse() + "\nresponse cache control:" + resp.cacheControl());
                    }
                    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                    // When the extension has no known MIME type the response is labelled
                    // text/html.
                    if (TextUtils.isEmpty(mime)) {
                        mime = "text/html";
                    }
                    // The whole body is read into memory and served from a byte array stream.
                    response = new WebResourceResponse(mime, "UTF-8", new ByteArrayInputStream(resp.body().bytes()));
                    response.setResponseHeaders(new HashMap<String, String>(){
                        {
                            put("Access-Control-Allow-Origin", "*");
                        }
                    });
                    return response;
                }
                // A failed response is closed here, and the method falls through to return null so
                // the web view loads the URL itself.
                if (resp.body() != null) {
                    resp.close();
                }
            } catch (Exception e) {
                LazadaLog.error("getUCResource, okhttp url: " + url, e);
            }
        }

        return null;
    }

    @Override
    public android.webkit.WebResourceResponse getResource(QAPApp qapApp, String url) {
        if (webResourceAdapter != null) {
            android.webkit.WebResourceResponse response = webResourceAdapter.getResource(qapApp, url);
            if (response != null) {
                return response;
            }
        }
        return super.getResource(qapApp, url);
    }

    public void cacheResource(String url, byte[] response) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (TextUtils.isEmpty(mime)) {
            mime = "text/html";
        }
        // cache is the field inherited from H5ResourceAdapter; the entry is keyed by the raw URL,
        // not by buildCacheKey.
        com.taobao.qianniu.qap.container.h5.ResourceCache.CacheEntry entry = new com.taobao.qianniu.qap.container.h5.ResourceCache.CacheEntry(response, mime, "UTF-8");
        cache.putEntry(url, entry);
    }

    @Override
    public String getCache(String url) {
        LazadaLog.debug(TAG, "getCache, url: " + url);
        String cacheKey = buildCacheKey(url);
        String cachedResponse = LazadaStringCacheManager.getInstance().get(cacheKey);
        // Reading removes the entry, so each stored string is served at most once.
        LazadaStringCacheManager.getInstance().remove(cacheKey);
        return cachedResponse;
    }

    @Override
    public void putCache(String url, String response, long expireAt) {
        LazadaLog.debug(TAG, "putCache, url: " + url + ", expire:" + expireAt);
        String cacheKey = buildCacheKey(url);
        LazadaStringCacheManager.getInstance().put(cacheKey, response, expireAt);
    }

    private String buildCacheKey(String url) {
        // Prefixing the user id keeps entries per account, so different logins never share a
        // cached response.
        String accountId = LoginModule.getInstance().getUserId();
        return Md5Utils.getMD5String(accountId + "_" + normalizeUrl(url));
    }

    private static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "_EMPTY_";
        }
        Uri uri = Uri.parse(url);
        StringBuilder builder = new StringBuilder(url.length());
        builder.append(uri.getScheme()).append("://").append(uri.getHost()).append(uri.getPath());
        Map<String, String> params = UriUtils.parseQueryParams(url);
        // The "?" is added whenever any parameter exists, even if all are ignored, so
        // ".../p?spm=1" becomes ".../p?".
        if (!params.isEmpty()) {
            builder.append("?");
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            boolean ignored = false;
            for (String ignoredKey : IGNORED_QUERY_KEYS) {
                if (ignoredKey.equalsIgnoreCase(key)) {
                    ignored = true;
                    break;
                }
            }
            if (ignored) {
                continue;
            }
            builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        return builder.toString();
    }

    /**
     * Holder class that creates the single instance when getInstance first touches it.
     */
    private static final class SingletonHolder {
        private static final LazadaResourceAdapter INSTANCE = new LazadaResourceAdapter();
    }
}
