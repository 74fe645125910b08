/*
 * Stand-in for the message SDK's AusManager (no registry serves it): file storage of the chat: uploads are copied into the app's cache folder (aus) and named by their file URL; an image bind shows the local file, else the URL, else the storage key, in a view and reports the URL.
 */
package com.taobao.message.opensdk.aus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.util.Env;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class AusManager {

    public static void uploadFile(String filePath, String type, GetResultListener<String, Object> listener) {
        try {
            File dir = new File(Env.getApplication().getCacheDir(), "aus");
            dir.mkdirs();
            File target = new File(dir, System.currentTimeMillis() + "." + type);
            try (InputStream in = new FileInputStream(filePath); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            listener.onSuccess("file://" + target.getAbsolutePath(), null);
        } catch (Exception e) {
            listener.onError("-1", e.getMessage(), null);
        }
    }

    public static ImageBindBuilder createImageBindBuilder() {
        return new ImageBindBuilder();
    }

    public static class ImageBindBuilder {
        private String ossKey;
        private String url;
        private String local;
        private android.graphics.drawable.Drawable placeholder;
        private int placeholderRes;
        private int errorRes;
        private GetResultListener<String, Object> remoteUrlListener;

        public ImageBindBuilder ossKey(String key) { ossKey = key; return this; }
        public ImageBindBuilder url(String u) { url = u; return this; }
        public ImageBindBuilder local(String path) { local = path; return this; }
        public ImageBindBuilder placeholder(android.graphics.drawable.Drawable d) { placeholder = d; return this; }
        public ImageBindBuilder width(int w) { return this; }
        public ImageBindBuilder height(int h) { return this; }
        public ImageBindBuilder placeholderRes(int res) { placeholderRes = res; return this; }
        public ImageBindBuilder errorRes(int res) { errorRes = res; return this; }
        public ImageBindBuilder remoteUrlListener(GetResultListener<String, Object> l) { remoteUrlListener = l; return this; }

        public void bind(final ImageView view) {
            final String target = local != null && local.length() > 0 ? local : url != null && url.length() > 0 ? url : ossKey;
            if (placeholder != null) {
                view.setImageDrawable(placeholder);
            } else if (placeholderRes != 0) {
                view.setImageResource(placeholderRes);
            }
            if (target == null) {
                if (errorRes != 0) {
                    view.setImageResource(errorRes);
                }
                return;
            }
            if (remoteUrlListener != null) {
                remoteUrlListener.onSuccess(target, null);
            }
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap b = null;
                    try {
                        if (target.startsWith("http")) {
                            try (InputStream in = new URL(target).openStream()) {
                                b = BitmapFactory.decodeStream(in);
                            }
                        } else {
                            b = BitmapFactory.decodeFile(target.startsWith("file://") ? target.substring(7) : target);
                        }
                    } catch (Exception ignored) {
                    }
                    final Bitmap bitmap = b;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                view.setImageBitmap(bitmap);
                            } else if (errorRes != 0) {
                                view.setImageResource(errorRes);
                            }
                        }
                    });
                }
            }, "aus-bind").start();
        }
    }
}
