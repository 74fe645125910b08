/* Stand-in for the Taobao downloader's request queue: downloads each request's url with OkHttp on its
 * own thread pool into cachePath/name, retrying per the retry policy, checks the md5 when one is given
 * (a cached file with that md5 is used as is), and reports to the request's listener. */
package com.taobao.downloader.api;

import android.content.Context;

import com.taobao.downloader.inner.IRetryPolicy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class RequestQueue {
    private final QueueConfig config;
    private final List<Request> pending = new CopyOnWriteArrayList<>();
    private ExecutorService executor;
    private OkHttpClient client;

    public RequestQueue(Context context, QueueConfig config) {
        this.config = config;
    }

    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Math.max(1, config.threadPoolSize));
            IRetryPolicy policy = config.retryPolicy;
            client = new OkHttpClient.Builder()
                    .connectTimeout(policy == null ? 15000 : policy.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(policy == null ? 15000 : policy.getReadTimeout(), TimeUnit.MILLISECONDS)
                    .build();
        }
    }

    public void cancelAll(String tag) {
        for (Iterator<Request> it = pending.iterator(); it.hasNext(); ) {
            Request r = it.next();
            if (tag != null && tag.equals(r.tag)) {
                r.canceled = true;
                pending.remove(r);
            }
        }
    }

    public void add(final Request request) {
        start();
        pending.add(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(request);
                pending.remove(request);
            }
        });
    }

    private void download(Request request) {
        if (request.canceled) {
            if (request.listener != null) request.listener.onCanceled();
            return;
        }
        long start = System.currentTimeMillis();
        if (request.listener != null) request.listener.onStart();
        File target = new File(request.cachePath, request.name);
        if (request.useCache && request.md5 != null && target.exists() && request.md5.equalsIgnoreCase(md5(target))) {
            if (request.listener != null) request.listener.onCompleted(true, System.currentTimeMillis() - start);
            return;
        }
        int attempts = 1 + (config.retryPolicy == null ? 0 : Math.max(0, config.retryPolicy.getRetryCount()));
        String error = "download failed";
        int code = -1;
        for (int i = 0; i < attempts; i++) {
            try {
                Response response = client.newCall(new okhttp3.Request.Builder().url(request.url).build()).execute();
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        code = response.code();
                        error = "http " + response.code();
                        continue;
                    }
                    target.getParentFile().mkdirs();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buf = new byte[8192];
                        long total = response.body().contentLength();
                        long done = 0;
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            if (request.canceled) {
                                if (request.listener != null) request.listener.onCanceled();
                                return;
                            }
                            out.write(buf, 0, n);
                            done += n;
                            if (request.listener != null) request.listener.onProgress(done, total);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    response.close();
                }
                if (request.md5 != null && request.md5.length() > 0 && !request.md5.equalsIgnoreCase(md5(target))) {
                    code = -2;
                    error = "md5 mismatch";
                    continue;
                }
                if (request.listener != null) request.listener.onCompleted(true, System.currentTimeMillis() - start);
                return;
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
            }
        }
        if (request.listener != null) request.listener.onError(code, error);
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) digest.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
