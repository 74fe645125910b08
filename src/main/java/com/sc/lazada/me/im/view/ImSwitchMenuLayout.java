/*
 * Variant of SwitchMenuLayout whose three standard view constructors pass straight to the base; it
 * overrides getLayoutId to return lyt_two_switch_menu and extends initView to bind the inherited
 * mSubTitle field.
 */
package com.sc.lazada.me.im.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sc.lazada.common.ui.view.SwitchMenuLayout;
import com.sc.lazada.me.MeResources;

public class ImSwitchMenuLayout extends SwitchMenuLayout {
    public ImSwitchMenuLayout(@NonNull Context context) {
        super(context);
    }

    public ImSwitchMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImSwitchMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return MeResources.LayoutRes2.lyt_two_switch_menu;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        // This runs after super.initView, so the lookup replaces whatever the base class left in
        // mSubTitle.
        mSubTitle = (TextView) findViewById(MeResources.IdRes2.txt_subtitle);
    }
}
