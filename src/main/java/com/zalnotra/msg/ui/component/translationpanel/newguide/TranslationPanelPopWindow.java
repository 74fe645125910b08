/*
 * A full-width popup with wrap-content height that shows the translation panel guide layout on a
 * fully transparent background; a touch outside it or the back key closes it.
 */
package com.zalnotra.msg.ui.component.translationpanel.newguide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalnotra.msg.ui.UiResources;

public class TranslationPanelPopWindow extends PopupWindow {
    private Context mContext;

    public TranslationPanelPopWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // A transparent but non-null background drawable keeps the underlying screen visible while
        // still letting outside touches close the popup.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        View popView =
                LayoutInflater.from(mContext).inflate(UiResources.Layout2.chatting_translation_new_guide_translationpanel, null, false);


        this.setContentView(popView);
    }
}
