package com.sc.lazada.alisdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;

/**
 * Bitmap helpers: scaling to a target size (scale worked out by universal-image-loader) and
 * drawing a view into a bitmap.
 */
public class BitmapUtils {

    /**
     * src scaled to fit (or crop to) maxWidth x maxHeight; stretch allows enlarging. The source is
     * recycled when recycleSource is set and a new bitmap was made.
     */
    public static Bitmap scaleBitmap(Bitmap src, int maxWidth, int maxHeight, ViewScaleType type,
                                     boolean stretch, boolean recycleSource) {
        if (src == null) {
            return null;
        }
        float scale = ImageSizeUtils.computeImageScale(new ImageSize(src.getWidth(), src.getHeight()),
                new ImageSize(maxWidth, maxHeight), type, stretch);
        if (scale == 1f) {
            return src;
        }
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(src, w, h, true);
        if (recycleSource && scaled != src) {
            src.recycle();
        }
        return scaled;
    }

    /**
     * The view as drawn now, at its laid-out size; null before layout.
     */
    public static Bitmap getViewBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
