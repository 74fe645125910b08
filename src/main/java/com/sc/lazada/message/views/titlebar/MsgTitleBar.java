/*
 * Adapts the app's TitleBar view to the messaging library's ITitleBar interface. Each interface
 * method is passed straight to the inherited TitleBar implementation, so the behaviour is entirely
 * that of the base class. The one- and two-argument constructors chain to the three-argument one,
 * which also applies the standard title bar background, so the background is set however the view
 * is created.
 */
package com.sc.lazada.message.views.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;
import com.sc.lazada.common.ui.view.TitleBar;
import com.sc.lazada.core.CoreResIds;

public class MsgTitleBar extends TitleBar implements ITitleBar {

    public MsgTitleBar(Context context) {
        this(context,null);
    }

    public MsgTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(CoreResIds.DrawableRes2.bg_title_bar);
    }


    @Override
    public void useImmersivePadding() {
        super.useImmersivePadding();
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void setTitleTextColor(int color) {
        super.setTitleTextColor(color);
    }

    @Override
    public void setTitleActionListener(View.OnClickListener listener) {
        super.setTitleActionListener(listener);
    }

    @Override
    public void setBackActionVisible(boolean visible) {
        super.setBackActionVisible(visible);
    }

    @Override
    public void setBackActionDrawable(Drawable drawable) {
        super.setBackActionDrawable(drawable);
    }

    @Override
    public void setBackActionListener(View.OnClickListener listener) {
        super.setBackActionListener(listener);
    }
}
