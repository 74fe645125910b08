/*
 * Stand-in for the Phenix image loader (com.taobao.phenix), which no registry serves. Here it does the
 * loading itself: bytes from http(s) (kept in a disk cache under <cache>/phenix), files and assets, decoded
 * with BitmapFactory (down-sampled to the requested size), run through the request's bitmap processors,
 * kept in a memory cache and set on the target view or handed to the listeners on the main thread.
 */
package com.taobao.phenix.compat.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.taobao.phenix.bitmap.BitmapProcessor;

/** Rounds the image's corners (radius in px), inset by margin, optionally resized first. */
public class RoundedCornersBitmapProcessor implements BitmapProcessor {
    private final int targetWidth;
    private final int targetHeight;
    private final int radius;
    private final int margin;

    public RoundedCornersBitmapProcessor(int radius, int margin) {
        this(0, 0, radius, margin);
    }

    /** Which corners are rounded; this stand-in rounds all four. */
    public enum CornerType {
        ALL
    }

    public RoundedCornersBitmapProcessor(int targetWidth, int targetHeight, int radius, int margin, CornerType cornerType) {
        this(targetWidth, targetHeight, radius, margin);
    }

    public RoundedCornersBitmapProcessor(int targetWidth, int targetHeight, int radius, int margin) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public String getId() {
        return "RoundedCorners(" + targetWidth + "x" + targetHeight + "," + radius + "," + margin + ")";
    }

    @Override
    public Bitmap process(String url, BitmapSupplier supplier, Bitmap source) {
        Bitmap src = source;
        if (targetWidth > 0 && targetHeight > 0
                && (src.getWidth() != targetWidth || src.getHeight() != targetHeight)) {
            src = Bitmap.createScaledBitmap(src, targetWidth, targetHeight, true);
        }
        Bitmap out = supplier.get(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(margin, margin, src.getWidth() - margin, src.getHeight() - margin),
                radius, radius, paint);
        return out;
    }
}
