/*
 * A LinearLayout that fills itself with the guide-message background layout as soon as it is
 * built; it carries no state beyond the context used for inflation.
 */
package com.zalnotra.msg.ui.component.translationpanel.newguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalnotra.msg.ui.UiResources;

public class TranslationGuideMessageView extends LinearLayout {
    private Context mContext;

    public TranslationGuideMessageView(Context context) {
        super(context);
        initWholeView(context);
    }

    public TranslationGuideMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWholeView(context);
    }

    public TranslationGuideMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWholeView(context);
    }

    /**
     * All three constructors funnel here, so the view's content is the same whether built from
     * code or from XML.
     */
    private void initWholeView(Context context) {
        mContext = context;
        initFindView();
    }

    private void initFindView() {
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        LayoutInflater.from(mContext).inflate(UiResources.Layout2.chatting_translation_new_guide_message_bg, this);
    }
}
