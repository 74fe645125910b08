/* Stand-in for the pissarro SDK (com.taobao.android.pissarro, no registry serves it): a picture that finished loading. */
package com.taobao.android.pissarro.adaptive.image;

import android.graphics.drawable.Drawable;

public class LoadedImage {
    private Drawable drawable;
    private String url;

    public LoadedImage() {
    }

    public LoadedImage(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
