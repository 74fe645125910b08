/*
 * Operations a title bar exposes: immersive padding, title text, colour and click action, and the
 * back action's visibility, icon and click listener.
 */
package com.zalnotra.msg.ui.view.viewwraper.viewinterface;

import android.graphics.drawable.Drawable;
import android.view.View.OnClickListener;

public interface ITitleBar {
    void useImmersivePadding();
    void setTitle(String title);
    void setTitleTextColor(int titleTextColor);
    void setTitleActionListener(OnClickListener titleActionListener);
    void setBackActionVisible(boolean backActionVisible);
    void setBackActionDrawable(Drawable backActionDrawable);
    void setBackActionListener(OnClickListener backActionListener);
}
