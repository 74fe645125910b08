/*
 * Blurs a bitmap without blocking the main thread. Each blur call starts a new thread, which runs
 * a box blur into a new ARGB_8888 bitmap and posts the result back through a main-looper handler.
 * The source bitmap is only read.
 */
package com.taobao.windmill.bundle.container.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

/**
 * Box-blurs a bitmap off the main thread and hands the result back on the main thread.
 */
public class BlurTool {

    public interface OnBlurCompleteListener {
        void onBlurComplete(@NonNull Bitmap bitmap);
    }

    public static void blur(final Bitmap source, final int radius, final OnBlurCompleteListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A radius below 1 is raised to 1, so 0 or -5 still blurs over a 3 by 3 square.
                final Bitmap out = boxBlur(source, Math.max(1, radius));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onBlurComplete(out);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Each output pixel is the average, per ARGB channel, of the (2r+1) by (2r+1) square around
     * it, clipped to the bitmap. With r = 1, a corner pixel averages 4 pixels and an inner pixel
     * averages 9. The work grows with w times h times (2r+1) squared.
     */
    private static Bitmap boxBlur(Bitmap src, int r) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                for (int dy = -r; dy <= r; dy++) {
                    int yy = y + dy;
                    if (yy < 0 || yy >= h) {
                        continue;
                    }
                    for (int dx = -r; dx <= r; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= w) {
                            continue;
                        }
                        int c = in[yy * w + xx];
                        // The unsigned shift keeps alpha in 0 to 255, where a signed shift would
                        // make it negative for opaque pixels.
                        a += c >>> 24;
                        rr += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                // n is never zero, because the pixel itself, at dx = dy = 0, is always inside the
                // bitmap and always counted.
                out[y * w + x] = ((a / n) << 24) | ((rr / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
