/*
 * Stand-in for the Phenix image loader (com.taobao.phenix), which no registry serves. Here it does the
 * loading itself: bytes from http(s) (kept in a disk cache under <cache>/phenix), files and assets, decoded
 * with BitmapFactory (down-sampled to the requested size), run through the request's bitmap processors,
 * kept in a memory cache and set on the target view or handed to the listeners on the main thread.
 */
package com.taobao.phenix.animate;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.content.res.Resources;

/** An animated image; this loader shows the first frame, so start and stop only keep state. */
public class AnimatedImageDrawable extends BitmapDrawable {
    private int maxLoopCount;
    private boolean running;
    private AnimatedLoopListener loopListener;

    public AnimatedImageDrawable(Resources res, Bitmap firstFrame) {
        super(res, firstFrame);
    }

    public void setMaxLoopCount(int count) {
        maxLoopCount = count;
    }

    public void setAnimatedLoopListener(AnimatedLoopListener listener) {
        loopListener = listener;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
