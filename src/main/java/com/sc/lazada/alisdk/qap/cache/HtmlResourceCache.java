/*
 * Caches HTML pages and their sub-resources for pages whose URL paths match the rules loaded by
 * updatePageRules. preloadHtml fetches a page body through an mtop API on a job thread and
 * registers the running FutureTask in pendingTasks under the page's path hash. loadHtmlAsync takes
 * that task, waits briefly for it, and otherwise reads the cached copy or fetches again, then
 * replays the entry into the WebView request's event handler. interceptRequest wraps a
 * sub-resource request's handler so that cacheable 2xx responses are copied into the disk cache of
 * the page named in the Referer. There is one disk cache per page path and user, and every write
 * goes through a single-thread executor.
 */
package com.sc.lazada.alisdk.qap.cache;

import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.taobao.windvane.extra.uc.AliRequestAdapter;
import android.taobao.windvane.util.DigestUtils;
import android.text.TextUtils;

import com.sc.lazada.core.cache.disk.DiskCache;
import com.sc.lazada.core.job.JobManager;
import com.sc.lazada.alisdk.qap.bridge.LazadaResourceAdapter;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.MtopRequestFactory;
import com.sc.lazada.net.mtop.MtopManager;
import com.uc.webview.export.internal.interfaces.EventHandler;
import com.uc.webview.export.internal.interfaces.IRequest;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.Result;

import org.json.JSONArray;
import org.json.JSONObject;

public class HtmlResourceCache {

    private static final String TAG = "QAP:HtmlResourceCache";
    /**
     * Joins the URL and the user id before hashing, so the same URL gets a different key for each
     * logged-in user.
     */
    private static final String KEY_FORMAT = "%s_%s";
    /**
     * Chunk size used by deliverEntry when replaying a cached body to a handler.
     */
    private static final int BUFFER_SIZE = 4 * 1024;
    /**
     * Size limit given to each per-page DiskCache.
     */
    private static final int MAX_CACHE_SIZE = 16 * 1024 * 1024;
    private static final String API = "mtop.lazada.lsms.velocity.get";
    private static final class SingletonHolder {
        private static final HtmlResourceCache instance = new HtmlResourceCache();
    }

    /**
     * Per-page disk caches, keyed by userCacheKey(pathHash(page)) and created lazily in
     * getPageCache.
     */
    private ConcurrentHashMap<String, DiskCache> cacheMap = new ConcurrentHashMap<>();
    /**
     * Keys are URL paths as returned by Uri.getPath, not full URLs, so query strings and hosts
     * play no part in matching.
     */
    private Map<String,PageRule> pageRules = new ConcurrentHashMap<>(2);
    /**
     * A single thread runs every storeEntry write in the order it was submitted, so writes never
     * overlap.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Preload tasks keyed by pathHash of the page URL; loadHtmlAsync removes a task when it reads
     * it, so each task is consumed at most once.
     */
    private ConcurrentHashMap<String, FutureTask<Result<CacheEntry>>> pendingTasks = new ConcurrentHashMap<>(2);

    private HtmlResourceCache() {

    }

    public final static HtmlResourceCache getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Replaces all rules; a null or empty array leaves the map empty, which turns interception off
     * for every page. Non-object items are skipped, a missing path becomes the key "", and
     * duplicate paths collapse into one rule.
     */
    public void updatePageRules(JSONArray rules) {
        pageRules.clear();
        if(rules == null || rules.length() <= 0) {
            return;
        }

        for(int i = 0; i < rules.length(); ++i) {
            JSONObject jsonObject = rules.optJSONObject(i);
            if(jsonObject == null) {
                continue;
            }
            String url = jsonObject.optString("path");
            PageRule rule = new PageRule();
            rule.setUrl(url);
            pageRules.put(url, rule);
        }
    }

    private boolean shouldIntercept(String pageUrl) {
        if(!TextUtils.isEmpty(pageUrl)) {
            Uri uri = Uri.parse(pageUrl);
            String path = uri.getPath();
            if(pageRules.containsKey(path)) {
                LazadaLog.info(TAG,"intercept request: "+pageUrl);
                return true;
            }
        }
        LazadaLog.info(TAG,"don't intercept request: "+pageUrl);
        return false;
    }


    /**
     * Always returns false, so the request still goes to the network; it only tees the response
     * into the cache of the page given by the Referer header, checked in both capitalisations.
     */
    public boolean interceptRequest(final IRequest request) {
        String pageUrl = "";
        Map<String, String> headers = request.getHeaders();
        if(headers != null) {
            pageUrl = headers.get("Referer");
            if(TextUtils.isEmpty(pageUrl)) {
                pageUrl = headers.get("referer");
            }
        }
        if(!shouldIntercept(pageUrl)) {
            return false;
        }
        final String url = request.getUrl();
        if(TextUtils.isEmpty(url)) {
            return false;
        }

        final EventHandler delegate = request.getEventHandler();
        if(delegate == null) {
            return false;
        }

        final String finalPageUrl = pageUrl;
        // Forwards every event to the original handler and keeps a copy of the body for caching
        ((AliRequestAdapter)request).setEventHandler(new EventHandler() {
            private Map<String, List<String>> headers = null;
            private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            private int statusCode = 0;
            @Override
            public void status(int i, int i1, int i2, String s) {
                delegate.status(i, i1, i2, s);
                // Records the first status argument; endData treats it as the HTTP status code
                // when deciding whether to cache.
                statusCode = i;
            }

            @Override
            public void headers(Object o) {
                delegate.headers(o);
            }

            @Override
            public void headers(Map<String, List<String>> map) {
                delegate.headers(map);
                // Only the map overload is recorded; headers passed as a plain Object are
                // forwarded but never inspected.
                headers = map;
            }

            @Override
            public void data(byte[] bytes, int i) {
                // The original handler receives each chunk before it is copied, so a failure in
                // the copy never changes what the page sees.
                delegate.data(bytes, i);

                try {
                    buffer.write(bytes, 0, i);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void endData() {
                delegate.endData();
                // Caching needs recorded headers and a 2xx status; a handler that never received
                // status keeps statusCode 0 and caches nothing.
                if(headers != null && statusCode >= 200 && statusCode < 300) {
                    List<String> cacheControl = headers.get("Cache-Control");
                    if(cacheControl != null && cacheControl.size() > 0) {
                        // An entry is stored and passed to LazadaResourceAdapter once for each
                        // Cache-Control value that mentions max-age or s-maxage.
                        for(String value : cacheControl) {
                            boolean cacheIt = value.contains("max-age") || value.contains("s-maxage");
                            if(!cacheIt) {
                                continue;
                            }

                            CacheEntry cacheEntry = new CacheEntry();
                            cacheEntry.setUrl(url);
                            cacheEntry.setResource(buffer.toByteArray());
                            long expires = 0L;
                            // Stores under the Referer page's cache with a ttl of 0, keyed by the
                            // resource URL, so getCachedResource(pageUrl, url) can find it.
                            storeEntry(cacheEntry, finalPageUrl, url, expires);
                            LazadaResourceAdapter.getInstance().cacheResource(url, cacheEntry.getResource());
                        }
                    }
                }
            }

            @Override
            public void certificate(SslCertificate sslCertificate) {
                delegate.certificate(sslCertificate);
            }

            @Override
            public void error(int i, String s) {
                delegate.error(i, s);
            }

            @Override
            public boolean handleSslErrorRequest(SslError sslError) {
                return delegate.handleSslErrorRequest(sslError);
            }

            @Override
            public void setRequest(IRequest iRequest) {
                delegate.setRequest(iRequest);
            }

            @Override
            public boolean isSynchronous() {
                return delegate.isSynchronous();
            }

            @Override
            public int getNetworkEngin() {
                return delegate.getNetworkEngin();
            }

            @Override
            public void setNetworkEngin(int i) {
                delegate.setNetworkEngin(i);
            }

            @Override
            public int getResourceType() {
                return delegate.getResourceType();
            }

            @Override
            public void setResourceType(int i) {
                delegate.setResourceType(i);
            }
        });
        return false;
    }

    /**
     * With fromCache true, a non-empty cached page is returned without a network call. Otherwise
     * the cached md5 goes to the server: an equal md5 in a successful reply returns the cached
     * entry, a non-empty body replaces it, and on a failed reply the old entry, if present, is
     * still returned.
     */
    private Result<CacheEntry> fetchHtml(String url, boolean fromCache) {
        LazadaLog.info(TAG,"start mtop request: "+url);
        Map<String, String> params = new HashMap<>();
        params.put("pageName", url);
        // The page serves as both the cache owner and the key, which is the same pair storeEntry
        // uses at the bottom of this method.
        final CacheEntry pageEntry = (CacheEntry) getPageCache(url).get(userCacheKey(url));
        if(pageEntry != null && pageEntry.getResource() != null && pageEntry.getResource().length > 0) {
            if(fromCache) {
                LazadaLog.info(TAG,"mtop request cache success: "+url);
                return new Result<>(pageEntry);
            } else {
                params.put("md5", pageEntry.getMd5());
            }
        }
        MtopResponse mtopResponse = callMtop(API, params);
        if(mtopResponse == null) {
            return new Result<>(false,"","mtop response is null");
        }

        JSONObject response = mtopResponse.getDataJsonObject();

        if("Success".equalsIgnoreCase(mtopResponse.getRetCode())) {
            LazadaLog.info(TAG,"mtop response success: "+url);
            String body = response.optString("model");
            String md5 = response.optString("md5");
            Map<String, List<String>> headers = new HashMap<>();
            List<String> values = new ArrayList<>();
            values.add("text/html;charset=UTF-8");
            headers.put("content-type", values);
            // Both capitalisations are set, so a lookup with either spelling of the header name
            // finds the HTML type.
            headers.put("Content-Type", values);
            if(!TextUtils.isEmpty(md5) && pageEntry != null && md5.equals(pageEntry.getMd5())) {
                return new Result<>(pageEntry);
            } else if(!TextUtils.isEmpty(body)) {
                final CacheEntry cacheEntry = new CacheEntry();
                cacheEntry.setResource(body.getBytes());
                cacheEntry.setHeaders(headers);
                cacheEntry.setMd5(md5);
                cacheEntry.setUrl(url);
                // Clearing runs on this thread before the write is queued, so the page's cache is
                // emptied, including any sub-resources stored under the same page path, and the
                // new body is written afterwards.
                getPageCache(url).clear();
                long expires = 0L;
                // The write is asynchronous, so a read right after this return may not see the
                // entry yet; callers get it from the Result instead.
                storeEntry(cacheEntry, url, url, expires);
                return new Result<>(cacheEntry);
            } else {
                return new Result<>(false,mtopResponse.getRetCode(),"mtop response is error");
            }
        } else {
            LazadaLog.error(TAG,"mtop response fail: "+url);
            if(pageEntry != null) {
                return new Result<>(pageEntry);
            } else {
                return new Result<>(false,mtopResponse.getRetCode(),mtopResponse.getRetMsg());
            }
        }
    }

    /**
     * Returns true once the job is posted, and the request's handler later receives either the
     * page or error(0, ...). It returns false without a handler or when the URL's path has no
     * rule.
     */
    public boolean loadHtmlAsync(final IRequest request) {
        if(request == null || request.getEventHandler() == null) {
            return false;
        }
        final String url = request.getUrl();

        if(!shouldIntercept(url)) {
            return false;
        }

        JobManager.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                // A preload that has not registered its task yet is simply not found, and the code
                // falls back to fetchHtml below.
                FutureTask<Result<CacheEntry>> task = pendingTasks.remove(pathHash(url));
                if(task != null) {
                    try {
                        // Waits at most 100 ms; on timeout or failure the removed task is
                        // abandoned and the page is read from cache or fetched again.
                        Result<CacheEntry> result = task.get(100L, TimeUnit.MILLISECONDS);
                        if(result != null) {
                            if(result.isSuccess() && result.getModel() != null) {
                                deliverEntry(request.getEventHandler(), result.getModel());
                            } else {
                                request.getEventHandler().error(0, result.getErrInfo());
                            }
                            return;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (TimeoutException e) {
                        e.printStackTrace();
                    }
                }
                // fromCache true lets a copy stored by an earlier preload be served with no
                // network round trip.
                Result<CacheEntry> result = fetchHtml(url, true);
                if(result.isSuccess() && result.getModel() != null) {
                    deliverEntry(request.getEventHandler(), result.getModel());
                } else {
                    request.getEventHandler().error(0, result.getErrInfo());
                }
            }
        }, "getHtml", true);

        return true;
    }

    /**
     * Returns false without queuing anything when the page has no rule; otherwise the fetch always
     * goes to the network, sending the cached md5 if there is one.
     */
    public boolean preloadHtml(final String pageUrl) {
        if(!shouldIntercept(pageUrl)) {
            return false;
        }

        LazadaLog.info(TAG,"preload html : "+pageUrl);
        JobManager.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                FutureTask<Result<CacheEntry>> task = new FutureTask<Result<CacheEntry>>(new Callable<Result<CacheEntry>>() {
                    @Override
                    public Result<CacheEntry> call() throws Exception {
                        return fetchHtml(pageUrl, false);
                    }
                });
                // The task is registered before it runs, so loadHtmlAsync can wait on it while the
                // mtop call is in flight; run() then executes it on this job thread.
                pendingTasks.put(pathHash(pageUrl),task);
                task.run();
            }
        }, "requestMtop", true);

        return true;
    }


    // Feeds the cached body to the handler in chunks of BUFFER_SIZE bytes
    private void deliverEntry(EventHandler delegate,CacheEntry entry) {
        if(delegate == null) {
            return;
        }

        delegate.headers(entry.getHeaders());

        byte[] output = entry.getResource();
        // A body of exactly BUFFER_SIZE bytes or less goes in one data call.
        if(output.length > BUFFER_SIZE) {
            int size = 0;
            byte[] temp = new byte[BUFFER_SIZE];
            // A full chunk is sent only when the next byte arrives. For 10000 bytes the calls are
            // 4096 at i=4096, 4096 at i=8192, then 1808 after the loop. Each chunk gets its own
            // array, so a chunk already passed on is not overwritten.
            for(int i = 0; i < output.length; ++i) {
                if(size < BUFFER_SIZE) {
                    temp[size++] = output[i];
                } else {
                    delegate.data(temp, temp.length);
                    size = 0;
                    temp = new byte[BUFFER_SIZE];
                    temp[size++] = output[i];
                }
            }
            if(size > 0) {
                delegate.data(temp, size);
            }
        } else {
            delegate.data(output, output.length);
        }

        // endData comes after every chunk, which matches the order a network response would
        // follow.
        delegate.endData();
    }



    /**
     * Hashes only the path, so URLs that differ only in query or fragment share one pending task
     * and one page cache.
     */
    private String pathHash(String url) {
        final String path = Uri.parse(url).getPath();
        return StringUtils2.hash(path);
    }

    private String userCacheKey(String url) {
        return DigestUtils.md5ToHex(String.format(KEY_FORMAT, url, AppContext.getLoginInterface().getUserId()));
    }

    /**
     * The key is taken from the resource URL and the user, and the cache from the page, so one
     * page cache holds the page and its sub-resources.
     */
    private void storeEntry(final CacheEntry entry, final String pageUrl, final String url, final long ttl){
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                getPageCache(pageUrl).putWithTtl(userCacheKey(url),entry, ttl);
            }
        });
    }

    /**
     * Returns null when the page has no rule or nothing is stored; the user id in the key keeps
     * one user's entries hidden from another.
     */
    public byte[] getCachedResource(String pageUrl, String url) {
        if(!shouldIntercept(pageUrl)) {
            return null;
        }
        CacheEntry entry = (CacheEntry) getPageCache(pageUrl).get(userCacheKey(url));
        if(entry != null) {
            return entry.getResource();
        }
        return null;
    }

    /**
     * Double-checked creation: the lock is taken only on a miss, and the second get stops two
     * threads from both building a cache for the same key.
     */
    private DiskCache getPageCache(String pageName) {
        final String key = userCacheKey(pathHash(pageName));
        DiskCache cache = cacheMap.get(key);
        if(cache == null) {
            synchronized (this) {
                cache = cacheMap.get(key);
                if(cache == null) {
                    cache = new DiskCache(MAX_CACHE_SIZE, key);
                    cacheMap.put(key, cache);
                }
            }
        }
        return cache;
    }

    /**
     * Compares a bare extension such as "png" without its dot, ignoring case; null gives false.
     */
    public static boolean isStaticResource(String extension) {
        return ("js".equalsIgnoreCase(extension)
                || "css".equalsIgnoreCase(extension)
                || "png".equalsIgnoreCase(extension)
                || "jpg".equalsIgnoreCase(extension)
                || "jpeg".equalsIgnoreCase(extension)
                || "svg".equalsIgnoreCase(extension)
                || "webp".equalsIgnoreCase(extension)
                || "gif".equalsIgnoreCase(extension)
                || "bmp".equalsIgnoreCase(extension)
        );
    }


    /**
     * Sends a synchronous POST to version 1.0 of the API and blocks the calling thread. It returns
     * null when the factory builds no request.
     */
    private static MtopResponse callMtop(String api, Map<String, String> params) {
        MtopRequest request = MtopRequestFactory.buildRequest(api, "1.0", params);
        MtopResponse response = null;
        if (null != request) {
            response = MtopManager.createMtopBuilder(request).reqMethod(MethodEnum.POST).syncRequest();
        }

        return response;
    }
}
