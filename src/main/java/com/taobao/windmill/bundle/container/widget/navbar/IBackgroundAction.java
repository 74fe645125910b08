package com.taobao.windmill.bundle.container.widget.navbar;

import android.graphics.drawable.Drawable;

/**
 * Nav-bar part that follows the bar's background.
 */
public interface IBackgroundAction {
    void setNavBarBgDrawable(Drawable drawable);

    void setNavBarBgColor(int color);
}
