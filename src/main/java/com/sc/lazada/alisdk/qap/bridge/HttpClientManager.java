/*
 * Builds one shared OkHttpClient when getInstance is first called and hands it out through
 * getOkHttpClient. Construction runs init once and sets up optional body logging, a TLS socket
 * factory backed by DelegatingTrustManager, and a hostname check that both
 * SslWhitelist.isWhitelisted and the platform default verifier must accept. It also sets
 * five-second timeouts, an in-memory cookie jar keyed by host and a 100 MiB disk cache under the
 * external cache directory. Every caller therefore shares one connection pool, cookie store and
 * cache.
 */
package com.sc.lazada.alisdk.qap.bridge;

import com.sc.lazada.alisdk.qap.dependency.download.DelegatingTrustManager;
import com.sc.lazada.kit.context.AppContext;
import com.taobao.qianniu.qap.utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientManager {
    public static final int READ_TIMEOUT_SECONDS = 5;
    public static final int WRITE_TIMEOUT_SECONDS = 5;
    public static final int CONNECT_TIMEOUT_SECONDS = 5;
    /**
     * Read only inside init, so once the singleton exists a different value would no longer change
     * the client.
     */
    private static boolean debugLogging = false;


    /**
     * Assigned once in init and never replaced, so cookies and cache entries set through one
     * caller are seen by all others.
     */
    private OkHttpClient client;

    private HttpClientManager() {
        init();
    }

    /**
     * SingletonHolder is loaded on the first call here, so the client is built lazily, and JVM
     * class initialisation keeps it to one instance even if several threads call at once.
     */
    public static HttpClientManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // BODY level logs full request and response bodies, headers included.
        if(debugLogging) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }

        // If any TLS step throws, the error is only printed, the builder keeps OkHttp's default
        // socket factory, and the build below still goes ahead.
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            final DelegatingTrustManager trustManager = new DelegatingTrustManager();
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replaces OkHttp's own hostname check with verifyHostname for every TLS connection this
        // client makes.
        builder.hostnameVerifier((host, sslSession) -> verifyHostname(host, sslSession));
        builder.readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    // cookies kept per host
                    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>(16);

                    // Merges per host: a stored cookie survives unless an incoming one has the
                    // same name, domain and path, and incoming cookies are kept only if not yet
                    // expired. Example: stored a=1, response sets a=2 with a past expiry; a=1 is
                    // dropped as replaced and a=2 is filtered out, so the cookie disappears.
                    @Override
                    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        List<Cookie> stored = cookieStore.get(url.host());
                        List<Cookie> merged = new ArrayList<Cookie>();
                        if (stored != null) {
                            for (Cookie old : stored) {
                                boolean replaced = false;
                                for (Cookie c : cookies) {
                                    if (c.name().equals(old.name()) && c.domain().equals(old.domain())
                                            && c.path().equals(old.path())) {
                                        replaced = true;
                                        break;
                                    }
                                }
                                if (!replaced) {
                                    merged.add(old);
                                }
                            }
                        }
                        // OkHttp gives cookies without an explicit expiry a far-future expiresAt,
                        // so session cookies pass this check.
                        long now = System.currentTimeMillis();
                        for (Cookie c : cookies) {
                            if (c.expiresAt() > now) {
                                merged.add(c);
                            }
                        }
                        // Keyed by url.host() alone, so a cookie is only sent back to the exact
                        // host that set it, whatever its domain attribute says.
                        cookieStore.put(url.host(), merged);
                    }

                    // Returns a fresh list so callers cannot change the stored one; an unknown
                    // host gets an empty list rather than null.
                    @Override
                    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url.host());
                        return cookies == null? new ArrayList<Cookie>(): new ArrayList<Cookie>(cookies);
                    }
                });
        // The cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes in an okcache subfolder.
        File cacheDirectory = new File(FileUtils2.getExternalCacheDir(AppContext.getContext()), "okcache");
        int cacheSize = 100 * 1024 * 1024; // 100 MiB
        Cache cache = new Cache(cacheDirectory, cacheSize);
        builder.cache(cache);
        client = builder.build();
    }


    /**
     * The && short-circuits, so the default verifier is consulted only for hosts that
     * SslWhitelist.isWhitelisted accepts; a valid certificate alone is not enough.
     */
    private static boolean verifyHostname(String host,SSLSession session){
        return SslWhitelist.isWhitelisted(host)
                && HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    private static class SingletonHolder {
        private static final HttpClientManager INSTANCE = new HttpClientManager();
    }
}
