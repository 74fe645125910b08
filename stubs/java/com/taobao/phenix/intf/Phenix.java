/*
 * Stand-in for the Phenix image loader (com.taobao.phenix), which no registry serves. Here it does the
 * loading itself: bytes from http(s) (kept in a disk cache under <cache>/phenix), files and assets, decoded
 * with BitmapFactory (down-sampled to the requested size), run through the request's bitmap processors,
 * kept in a memory cache and set on the target view or handed to the listeners on the main thread.
 */
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.BitmapSupplier;
import com.taobao.phenix.decode.EncodedDataInspector;
import com.taobao.phenix.entity.EncodedData;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Phenix {
    private static final Phenix sInstance = new Phenix();

    private Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private LruCache<String, Bitmap> memCache;
    private int memCacheSize = 8 * 1024 * 1024;
    private EncodedDataInspector inspector;

    public static Phenix instance() {
        return sInstance;
    }

    public synchronized Phenix with(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    public MemCacheBuilder memCacheBuilder() {
        return new MemCacheBuilder();
    }

    public BytesPoolBuilder bytesPoolBuilder() {
        return new BytesPoolBuilder();
    }

    public synchronized void build() {
        memCache = new LruCache<String, Bitmap>(memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public class MemCacheBuilder {
        public MemCacheBuilder maxSize(int bytes) {
            memCacheSize = bytes;
            return this;
        }

        public void build() {
            Phenix.this.build();
        }
    }

    public static class BytesPool {
    }

    public class BytesPoolBuilder {
        public BytesPool build() {
            return new BytesPool();
        }
    }

    public PhenixCreator load(String url) {
        return new PhenixCreator(this, url);
    }

    public boolean cancel(PhenixTicket ticket) {
        return ticket != null && ticket.cancel();
    }

    public EncodedDataInspector getEncodedDataInspector() {
        return inspector;
    }

    public void setEncodedDataInspector(EncodedDataInspector inspector) {
        this.inspector = inspector;
    }

    /** The downloaded bytes of url from the disk cache, or null. */
    public ResponseData fetchDiskCache(String module, String url, int catalog, boolean async) {
        File f = diskFile(url);
        if (f == null || !f.isFile()) {
            return null;
        }
        try {
            return new ResponseData(new FileInputStream(f), (int) f.length());
        } catch (IOException e) {
            return null;
        }
    }

    private synchronized Context context() {
        return context;
    }

    private synchronized LruCache<String, Bitmap> cache() {
        if (memCache == null) {
            build();
        }
        return memCache;
    }

    private File diskFile(String url) {
        Context c = context();
        if (c == null || url == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            File dir = new File(c.getCacheDir(), "phenix");
            dir.mkdirs();
            return new File(dir, sb.toString());
        } catch (Exception e) {
            return null;
        }
    }

    private static String cacheKey(PhenixCreator c, String url) {
        StringBuilder sb = new StringBuilder(url).append('#').append(c.maxWidth).append('x').append(c.maxHeight);
        if (c.processors != null) {
            for (BitmapProcessor p : c.processors) {
                if (p != null) {
                    sb.append('|').append(p.getId());
                }
            }
        }
        return sb.toString();
    }

    PhenixTicket start(final PhenixCreator c, ImageView view) {
        final PhenixTicket ticket = new PhenixTicket(c.url);
        final java.lang.ref.WeakReference<ImageView> target = new java.lang.ref.WeakReference<>(view);
        if (view != null) {
            if (c.placeholderDrawable != null) {
                view.setImageDrawable(c.placeholderDrawable);
            } else if (c.placeholderResId != 0) {
                view.setImageResource(c.placeholderResId);
            }
        }
        if (c.url == null || c.url.length() == 0) {
            fail(c, ticket, target, 404, "empty url");
            return ticket;
        }
        if (!c.skipCache) {
            Bitmap cached = cache().get(cacheKey(c, c.url));
            if (cached != null) {
                deliver(c, ticket, target, cached, true);
                return ticket;
            }
        }
        if (c.memOnly) {
            fail(c, ticket, target, 404, "not in memory cache");
            return ticket;
        }
        ticket.setDownloading(true);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error = null;
                try {
                    bitmap = loadBitmap(c, c.url);
                } catch (Exception e) {
                    error = e.toString();
                }
                if (bitmap == null && c.secondaryUrl != null && !c.secondaryUrl.equals(c.url)) {
                    try {
                        bitmap = loadBitmap(c, c.secondaryUrl);
                    } catch (Exception e) {
                        error = e.toString();
                    }
                }
                ticket.setDownloading(false);
                if (bitmap != null) {
                    cache().put(cacheKey(c, c.url), bitmap);
                    deliver(c, ticket, target, bitmap, false);
                } else {
                    fail(c, ticket, target, error != null && error.contains("404") ? 404 : -1,
                            error == null ? "cannot decode" : error);
                }
            }
        });
        return ticket;
    }

    private Bitmap loadBitmap(PhenixCreator c, String url) throws IOException {
        byte[] bytes = readBytes(c, url);
        if (bytes == null) {
            return null;
        }
        EncodedDataInspector ins = inspector;
        if (ins != null) {
            EncodedData data = ins.inspectEncodedData(url, new EncodedData(bytes, 0, bytes.length));
            if (data != null && data.bytes != null) {
                bytes = data.bytes;
            }
        }
        int maxW = c.maxWidth;
        int maxH = c.maxHeight;
        View v = c.limitView == null ? null : c.limitView.get();
        if (v != null && maxW <= 0 && v.getWidth() > 0) {
            maxW = v.getWidth();
            maxH = v.getHeight();
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
        int sample = 1;
        while (maxW > 0 && maxH > 0 && o.outWidth / (sample * 2) >= maxW && o.outHeight / (sample * 2) >= maxH) {
            sample *= 2;
        }
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
        if (bitmap != null && c.processors != null) {
            BitmapSupplier supplier = new BitmapSupplier();
            for (BitmapProcessor p : c.processors) {
                if (p != null) {
                    Bitmap out = p.process(url, supplier, bitmap);
                    if (out != null) {
                        bitmap = out;
                    }
                }
            }
        }
        return bitmap;
    }

    private byte[] readBytes(PhenixCreator c, String url) throws IOException {
        if (url.startsWith("//")) {
            url = "https:" + url;
        }
        SchemeInfo info = SchemeInfo.parse(url);
        Context ctx = context();
        if (info.isAsset()) {
            if (ctx == null) {
                return null;
            }
            return read(ctx.getAssets().open(info.baseName));
        }
        if (info.isRes()) {
            if (ctx == null) {
                return null;
            }
            return read(ctx.getResources().openRawResource(Integer.parseInt(info.baseName)));
        }
        if (info.isLocalUri()) {
            return read(new FileInputStream(info.baseName));
        }
        File disk = diskFile(url);
        if (!c.skipCache && disk != null && disk.isFile()) {
            return read(new FileInputStream(disk));
        }
        if (c.onlyCache) {
            return null;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        int code = conn.getResponseCode();
        if (code != 200) {
            conn.disconnect();
            throw new IOException("HTTP " + code);
        }
        byte[] bytes = read(conn.getInputStream());
        if (disk != null) {
            try (FileOutputStream out = new FileOutputStream(disk)) {
                out.write(bytes);
            } catch (IOException ignored) {
            }
        }
        return bytes;
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private void deliver(final PhenixCreator c, final PhenixTicket ticket,
                         final java.lang.ref.WeakReference<ImageView> target, final Bitmap bitmap,
                         final boolean immediate) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (ticket.isCancelled()) {
                    return;
                }
                ticket.setDone(true);
                Context ctx = context();
                BitmapDrawable drawable = ctx == null ? new BitmapDrawable(bitmap)
                        : new BitmapDrawable(ctx.getResources(), bitmap);
                boolean handled = c.succListener != null
                        && c.succListener.onHappen(new SuccPhenixEvent(ticket, drawable, immediate));
                ImageView view = target.get();
                if (!handled && view != null) {
                    view.setImageDrawable(drawable);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    private void fail(final PhenixCreator c, final PhenixTicket ticket,
                      final java.lang.ref.WeakReference<ImageView> target, final int code, final String desc) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (ticket.isCancelled()) {
                    return;
                }
                ticket.setDone(true);
                boolean handled = c.failListener != null
                        && c.failListener.onHappen(new FailPhenixEvent(ticket, code, desc));
                ImageView view = target.get();
                if (!handled && view != null) {
                    if (c.errorDrawable != null) {
                        view.setImageDrawable(c.errorDrawable);
                    } else if (c.errorResId != 0) {
                        view.setImageResource(c.errorResId);
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }
}
