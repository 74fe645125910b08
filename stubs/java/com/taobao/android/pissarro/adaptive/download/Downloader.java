/*
 * Stand-in for the pissarro SDK (com.taobao.android.pissarro, no registry serves it): downloads a url over HTTP
 * (OkHttp) on a background thread into <cache>/pissarro/<md5 of the url> and tells the listener on the main
 * thread. getCacheFile names that file, whether it exists yet or not.
 */
package com.taobao.android.pissarro.adaptive.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Downloader {
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public File getCacheFile(DownloadRequest2 request) {
        File dir = new File(request.getContext().getCacheDir(), "pissarro");
        return new File(dir, md5(request.getUrl()));
    }

    public void download(final DownloadRequest2 request, final DownloadListener listener) {
        final String url = request.getUrl();
        final File target = getCacheFile(request);
        executor.execute(() -> {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                target.getParentFile().mkdirs();
                File part = new File(target.getPath() + ".part");
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                if (!part.renameTo(target)) {
                    throw new java.io.IOException("cannot write " + target);
                }
                handler.post(() -> listener.onDownloadFinish(url, target.getPath()));
            } catch (Exception e) {
                handler.post(() -> listener.onDownloadError(url, String.valueOf(e.getMessage())));
            }
        });
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
