/*
 * A full-screen popup that shows the translation guide message layout over a tinted background
 * color from resources and dismisses itself when its content is tapped.
 */
package com.zalnotra.msg.ui.component.translationpanel.newguide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalnotra.msg.ui.UiResources;

public class TranslateMessagePopWindow extends PopupWindow {
    private Context mContext;

    public TranslateMessagePopWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        // Focusable together with outside-touchable and a non-null background lets a touch outside
        // the window or the back key close it, as well as the tap handler below.
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(UiResources.ColorRes.translate_new_guide_message_popwindow)));

        // Inflated with a null parent, so the layout's root params are not applied; the window's
        // MATCH_PARENT size decides the extent.
        View popView =
                LayoutInflater.from(mContext).inflate(UiResources.Layout2.chatting_translation_new_guide_message, null, false);

        // Since the content fills the whole window, a tap anywhere on screen reaches this handler
        // and closes the popup.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(popView);
    }
}
