/*
 * Per-request image settings read by PhenixImageLoader. placeHolder is passed as the secondary
 * URL, a blurRadius above zero keeps the drawable off the view, isSharpen picks sharpened URL
 * options, and imageListener receives the finish callback.
 */
package com.sc.lazada.core.image;

import android.widget.ImageView;

import java.util.Map;

public class WXImageStrategy {
    public String placeHolder;
    @Deprecated
    public boolean isClipping;
    public int blurRadius;

    public boolean isSharpen;

    public String instanceId;


    ImageListener imageListener;

    public ImageListener getImageListener() {
        return imageListener;
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public interface ImageListener {
        void onImageFinish(final String url, final ImageView imageView, final boolean result, final Map extra);
    }
}
