/*
 * Stand-in for the pissarro SDK's AlbumImageLoader (com.taobao.android.pissarro, no registry serves it): the album's
 * entry point. It loads pictures (file paths, file:// and content:// uris, http urls via OkHttp) off the main thread,
 * scaled down to the options' size, keeps them in a memory cache when asked, and shows them in an ImageView or hands
 * them to a listener on the main thread. It also holds the album's Config, its click tracker (logs the click) and
 * the shared Downloader.
 */
package com.taobao.android.pissarro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.sc.lazada.kit.context.AppContext;
import com.taobao.android.pissarro.adaptive.download.Downloader;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.adaptive.image.LoadedImage;
import com.taobao.android.pissarro.external.Config;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AlbumImageLoader {
    private static final AlbumImageLoader sInstance = new AlbumImageLoader();
    private static final Downloader sDownloader = new Downloader();

    private final Config config = new Config();
    private final Tracker tracker = new Tracker();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static class Tracker {
        public void buttonClicked(String page, String button, String args) {
            Log.i("Pissarro", page + " click " + button + " " + args);
        }
    }

    private interface Loaded {
        void on(Bitmap bitmap);
    }

    public static AlbumImageLoader getInstance() {
        return sInstance;
    }

    public static AlbumImageLoader getImageLoader() {
        return sInstance;
    }

    public static Downloader getDownloader() {
        return sDownloader;
    }

    public Config getConfig() {
        return config;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public void display(final String path, ImageOptions options, final ImageView imageView) {
        imageView.setTag(path);
        if (options != null && options.placeholder != 0) {
            imageView.setImageResource(options.placeholder);
        }
        load(path, options, bitmap -> {
            if (bitmap != null && path != null && path.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    public void display(String url, ImageOptions options, final ImageLoaderListener listener) {
        final Context context = AppContext.getContext();
        load(url, options, bitmap -> {
            if (bitmap == null) {
                listener.onFailure();
            } else {
                listener.onSuccess(new LoadedImage(new BitmapDrawable(context.getResources(), bitmap)));
            }
        });
    }

    private void load(final String path, final ImageOptions options, final Loaded loaded) {
        final String key = path + (options == null ? "" : "@" + options.width + "x" + options.height);
        Bitmap cached = memory.get(key);
        if (cached != null) {
            loaded.on(cached);
            return;
        }
        executor.execute(() -> {
            Bitmap bitmap = null;
            try {
                byte[] bytes = read(path);
                BitmapFactory.Options decode = new BitmapFactory.Options();
                decode.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decode);
                decode.inSampleSize = 1;
                if (options != null && options.width > 0 && options.height > 0) {
                    while (decode.outWidth / (decode.inSampleSize * 2) >= options.width
                            && decode.outHeight / (decode.inSampleSize * 2) >= options.height) {
                        decode.inSampleSize *= 2;
                    }
                }
                decode.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decode);
                if (bitmap != null && options != null && options.cacheInMemory) {
                    memory.put(key, bitmap);
                }
            } catch (Exception e) {
                Log.w("Pissarro", "cannot load " + path, e);
            }
            final Bitmap result = bitmap;
            handler.post(() -> loaded.on(result));
        });
    }

    private byte[] read(String path) throws Exception {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            try (Response response = client.newCall(new Request.Builder().url(path).build()).execute()) {
                return response.body().bytes();
            }
        }
        InputStream in = path.startsWith("content://") || path.startsWith("file://")
                ? AppContext.getContext().getContentResolver().openInputStream(Uri.parse(path))
                : new FileInputStream(path);
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
