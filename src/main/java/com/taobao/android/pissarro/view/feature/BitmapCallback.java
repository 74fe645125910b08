package com.taobao.android.pissarro.view.feature;

import android.graphics.Bitmap;

/**
 * A ViewFeature that wants to hear of a new picture in the host view.
 */
public interface BitmapCallback {
    void afterSetBitmap(Bitmap bitmap);
}
