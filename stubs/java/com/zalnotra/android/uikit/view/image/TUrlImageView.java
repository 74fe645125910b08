/*
 * Stand-in for the UI kit's TUrlImageView (no registry serves it): an ImageView that shows the
 * picture at a URL. Local paths and file:// URLs are decoded with BitmapFactory; http(s) URLs are
 * read on a background thread; the placeholder shows meanwhile, the error image on failure.
 */
package com.zalnotra.android.uikit.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalnotra.android.uikit.features.AbsFeature;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Each call decodes the picture with BitmapFactory: file paths on the calling thread, http(s) URLs
 * on a new thread with no cache. A result that arrives after the URL has changed is dropped in
 * show.
 */
public class TUrlImageView extends ImageView {
    private final List<AbsFeature> features = new ArrayList<>();
    private int placeHoldResId;
    private int errorResId;
    private String url;

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getImageUrl() {
        return url;
    }

    public void setImageUrl(final String imageUrl) {
        url = imageUrl;
        if (placeHoldResId != 0) {
            setImageResource(placeHoldResId);
        }
        if (imageUrl == null || imageUrl.length() == 0) {
            return;
        }
        if (!imageUrl.startsWith("http")) {
            show(imageUrl, BitmapFactory.decodeFile(imageUrl.startsWith("file://") ? imageUrl.substring(7) : imageUrl));
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(imageUrl).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        show(imageUrl, result);
                    }
                });
            }
        }, "TUrlImageView").start();
    }

    public void asyncSetImageUrl(String imageUrl) {
        setImageUrl(imageUrl);
    }

    private void show(String forUrl, Bitmap bitmap) {
        if (forUrl != null && !forUrl.equals(url)) {
            return;
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else if (errorResId != 0) {
            setImageResource(errorResId);
        }
    }

    public void setPlaceHoldImageResId(int resId) {
        placeHoldResId = resId;
    }

    public void setErrorImageResId(int resId) {
        errorResId = resId;
    }

    public void setAutoRelease(boolean autoRelease) {
    }

    public void setSkipAutoSize(boolean skipAutoSize) {
    }

    @SuppressWarnings("unchecked")
    public boolean addFeature(AbsFeature feature) {
        if (feature == null) {
            return false;
        }
        features.add(feature);
        feature.setHost(this);
        return true;
    }

    public AbsFeature findFeature(Class clazz) {
        for (AbsFeature f : features) {
            if (f.getClass() == clazz) {
                return f;
            }
        }
        return null;
    }

    public boolean removeFeature(Class clazz) {
        AbsFeature f = findFeature(clazz);
        if (f != null) {
            features.remove(f);
            f.setHost(null);
        }
        return f != null;
    }

    public void clearFeatures() {
        features.clear();
    }
}
