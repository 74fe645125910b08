/*
 * Stand-in for the Pexode decoder (com.taobao.pexode), which no registry serves; images here are decoded
 * with BitmapFactory, which handles JPEG, PNG, GIF (first frame) and WebP, so every format is reported
 * supported. Mangled names (a, d, mimetype.a_2) are the ones the app calls.
 */
package com.taobao.pexode;

import android.content.Context;

import com.taobao.pexode.mimetype.a_2;

public class Pexode {
    private static Object sBytesPool;

    /** Sets the byte pool. */
    public static void a(Object bytesPool) {
        sBytesPool = bytesPool;
    }

    public static void prepare(Context context) {
    }

    /** Whether the image type can be decoded. */
    public static boolean d(a_2 mimeType) {
        return mimeType != null;
    }
}
