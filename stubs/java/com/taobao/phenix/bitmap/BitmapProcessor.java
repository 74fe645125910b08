/*
 * Stand-in for the Phenix image loader (com.taobao.phenix), which no registry serves. Here it does the
 * loading itself: bytes from http(s) (kept in a disk cache under <cache>/phenix), files and assets, decoded
 * with BitmapFactory (down-sampled to the requested size), run through the request's bitmap processors,
 * kept in a memory cache and set on the target view or handed to the listeners on the main thread.
 */
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public interface BitmapProcessor {

    /** Hands out bitmaps for a processor's output. */
    interface BitmapSupplier {
        Bitmap get(int width, int height, Bitmap.Config config);
    }

    String getId();

    Bitmap process(String url, BitmapSupplier supplier, Bitmap source);
}
