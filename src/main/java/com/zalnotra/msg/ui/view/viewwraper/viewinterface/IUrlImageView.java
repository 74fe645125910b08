/*
 * Setters for an image view fed by a URL: setImageUrl and asyncSetImageUrl, placeholder and error
 * resource ids, auto-release and skip-auto-size flags, and plain drawable and resource setters.
 */
package com.zalnotra.msg.ui.view.viewwraper.viewinterface;

import android.graphics.drawable.Drawable;

/**
 * An image view that loads its picture from a URL.
 */
public interface IUrlImageView {
    void setImageUrl(String imageUrl);

    void asyncSetImageUrl(String imageUrl);

    void setPlaceHoldImageResId(int placeHoldImageResId);

    void setErrorImageResId(int errorImageResId);

    void setAutoRelease(boolean autoRelease);

    void setImageDrawable(Drawable drawable);

    void setImageResource(int resId);

    void setSkipAutoSize(boolean skipAutoSize);
}
