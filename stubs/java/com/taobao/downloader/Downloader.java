/* Stand-in for the Downloader SDK (the maker's, no registry serves it): each listed item is fetched over HTTP into
 * the request's fileStorePath on a worker thread, then reported to the listener. */
package com.taobao.downloader;

import android.os.Handler;
import android.os.Looper;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
    private static final Downloader sInstance = new Downloader();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static Downloader getInstance() {
        return sInstance;
    }

    public void download(final DownloadRequest request, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean all = true;
                for (final Item item : request.downloadList) {
                    try {
                        File dir = new File(request.downloadParam.fileStorePath);
                        dir.mkdirs();
                        final File out = new File(dir, item.name);
                        HttpURLConnection conn = (HttpURLConnection) new URL(item.url).openConnection();
                        conn.setConnectTimeout(15000);
                        conn.setReadTimeout(15000);
                        int code = conn.getResponseCode();
                        if (code / 100 != 2) {
                            throw new java.io.IOException("http " + code);
                        }
                        try (InputStream in = conn.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) > 0) {
                                os.write(buf, 0, n);
                            }
                        }
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadFinish(item.url, out.getAbsolutePath());
                            }
                        });
                    } catch (final Exception e) {
                        all = false;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadError(item.url, -1, String.valueOf(e.getMessage()));
                            }
                        });
                    }
                }
                final boolean allSucceed = all;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(allSucceed);
                    }
                });
            }
        }).start();
    }
}
