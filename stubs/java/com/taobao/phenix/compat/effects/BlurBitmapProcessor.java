/*
 * Stand-in for the Phenix image loader (com.taobao.phenix), which no registry serves. Here it does the
 * loading itself: bytes from http(s) (kept in a disk cache under <cache>/phenix), files and assets, decoded
 * with BitmapFactory (down-sampled to the requested size), run through the request's bitmap processors,
 * kept in a memory cache and set on the target view or handed to the listeners on the main thread.
 */
package com.taobao.phenix.compat.effects;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.phenix.bitmap.BitmapProcessor;

/** Blurs by scaling down by sampling (at least 1) and back up; radius widens the step. */
public class BlurBitmapProcessor implements BitmapProcessor {
    private final int radius;
    private final int sampling;

    public BlurBitmapProcessor(Context context, int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    public BlurBitmapProcessor(Context context, int radius) {
        this(context, radius, 1);
    }

    @Override
    public String getId() {
        return "Blur(" + radius + "," + sampling + ")";
    }

    @Override
    public Bitmap process(String url, BitmapSupplier supplier, Bitmap source) {
        int factor = Math.max(1, sampling) * Math.max(1, radius / 4);
        int w = Math.max(1, source.getWidth() / factor);
        int h = Math.max(1, source.getHeight() / factor);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }
}
