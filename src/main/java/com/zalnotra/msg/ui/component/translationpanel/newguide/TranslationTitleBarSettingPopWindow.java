/*
 * Builds a wrap-content popup that shows a single text tip from the translation setting string
 * resource.
 */
package com.zalnotra.msg.ui.component.translationpanel.newguide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.msg.ui.UiResources;

/**
 * Guide popup pointing new users at the translation settings in the title bar.
 */
public class TranslationTitleBarSettingPopWindow extends PopupWindow {

    public TranslationTitleBarSettingPopWindow(Context context) {
        super(context);
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Outside touch and focus are enabled together, so taps outside the popup reach it rather
        // than the screen below.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // A fully transparent ColorDrawable gives the window a background without any visible
        // fill.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        TextView tip = new TextView(context);
        tip.setText(UiResources.StringRes2.lazada_im_translation_setting_titlebar_text);
        this.setContentView(tip);
    }
}
