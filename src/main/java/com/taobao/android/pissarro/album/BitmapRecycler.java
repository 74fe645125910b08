/*
 * Holds two process-wide bitmap slots in static fields so separate screens can pass a primary and
 * a secondary bitmap to each other and free them later. Recycling a slot also clears it, so the
 * getters then return null.
 */
package com.taobao.android.pissarro.album;

import android.graphics.Bitmap;

public class BitmapRecycler {

    private static Bitmap mPrimaryBitmap;
    private static Bitmap mSecondaryBitmap;

    public static void setSecondaryBitmap(Bitmap bitmap) {
        mSecondaryBitmap = bitmap;
    }

    public static void setPrimaryBitmap(Bitmap bitmap) {
        mPrimaryBitmap = bitmap;
    }

    public static Bitmap getPrimaryBitmap() {
        return mPrimaryBitmap;
    }

    public static Bitmap getSecondaryBitmap() {
        return mSecondaryBitmap;
    }

    public static void recycleSecondaryBitmap() {
        recycle(mSecondaryBitmap);
        mSecondaryBitmap = null;
    }

    public static void recyclePrimaryBitmap() {
        recycle(mPrimaryBitmap);
        mPrimaryBitmap = null;
    }

    public static void recycle(Bitmap bitmap) {
        if (!isRecycled(bitmap)) {
            bitmap.recycle();
        }
    }

    /**
     * Null counts as recycled, so recycle skips empty slots without a separate null check.
     */
    public static boolean isRecycled(Bitmap bitmap) {
        if (bitmap == null) {
            return true;
        }
        return bitmap.isRecycled();
    }
}
