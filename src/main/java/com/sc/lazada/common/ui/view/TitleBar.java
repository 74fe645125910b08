/*
 * Extends a library title bar with immersive padding and a skin-dependent background, both applied
 * each time the bar is attached to a window. On attach it grows by the status bar height and binds
 * a skin observer. That observer swaps the background between a festival drawable and the default
 * one. On detach it unbinds the observer with a key rebuilt from the same hashCode.
 */
package com.sc.lazada.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.sc.lazada.core.CoreResIds;
import com.sc.lazada.core.skin.SkinCode;
import com.sc.lazada.core.skin.SkinManager;
import com.sc.lazada.core.skin.SkinObserver;
import com.sc.lazada.kit.util.SdkVersion;
import com.taobao.qui.DimensUtils;
import com.taobao.qui.component.titlebar.CoTitleBar;

public class TitleBar extends CoTitleBar {

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Built fresh on each call from hashCode, so bind and unbind for this view derive the same
     * string key.
     */
    private SkinCode getSkinCode() {
        return new SkinCode(SkinCode.ROOT, String.valueOf(hashCode()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // set padding
        if (SdkVersion.isAtLeastKitKat()) {
            // Top padding moves content below the status bar, and the height below adds the same
            // amount; for example, a 24px status bar and a 48px title bar dimension give a 72px
            // bar with 48px left for content.
            setPadding(0, DimensUtils.getStatusBarHeight(getContext()), 0, 0);

            // add status bar height
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = DimensUtils.getStatusBarHeight(getContext()) + getContext().getResources().getDimensionPixelSize(CoreResIds.Dimen.qw_title_bar_height);
            setLayoutParams(layoutParams);
        } else {
            setPadding(0, 0, 0, 0);
        }

        // set skin
        SkinManager.getInstance().bindObserver(getSkinCode(), new SkinObserver() {
            @Override
            public void onSkinApplied() {
                setBackgroundResource(CoreResIds.Drawable.header_immersion_bg_festival);
            }

            @Override
            public void onSkinReset() {
                setBackgroundResource(CoreResIds.Drawable.bg_title_bar);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SkinManager.getInstance().unbindObserver(getSkinCode());
    }

}
