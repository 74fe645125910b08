/* Stand-in for the Weex engine's image view. */
package com.taobao.weex.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class WXImageView extends ImageView {
    public WXImageView(Context context) {
        super(context);
    }

    public void setImageDrawable(Drawable drawable, boolean isGif) {
        setImageDrawable(drawable);
    }
}
