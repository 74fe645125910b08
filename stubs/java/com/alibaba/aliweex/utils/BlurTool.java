/* Stand-in for AliWeex's blur helper: a box blur of the given radius on a worker thread, result on the main thread. */
package com.alibaba.aliweex.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class BlurTool {
    public interface OnBlurCompleteListener {
        void onBlurComplete(Bitmap blur);
    }

    public static void asyncBlur(final Bitmap source, final int radius, final OnBlurCompleteListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap out = blur(source, Math.max(1, Math.min(radius, 10)));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onBlurComplete(out);
                    }
                });
            }
        }).start();
    }

    static Bitmap blur(Bitmap src, int r) {
        int w = src.getWidth(), h = src.getHeight();
        int[] p = new int[w * h];
        int[] o = new int[w * h];
        src.getPixels(p, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                for (int dy = -r; dy <= r; dy++) {
                    int yy = y + dy;
                    if (yy < 0 || yy >= h) continue;
                    for (int dx = -r; dx <= r; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= w) continue;
                        int c = p[yy * w + xx];
                        a += c >>> 24; rr += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
                    }
                }
                o[y * w + x] = ((a / n) << 24) | ((rr / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return Bitmap.createBitmap(o, w, h, Bitmap.Config.ARGB_8888);
    }
}
