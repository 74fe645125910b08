package com.taobao.android;

import android.graphics.drawable.BitmapDrawable;

/**
 * An image load that succeeded, with the image.
 */
public interface AliImageSuccEvent {
    BitmapDrawable getDrawable();
}
