package com.sc.lazada.im.component.presenter;

import android.content.Context;

import com.zalnotra.msg.ui.component.messageflow.message.interaction.InteractionContent;

/**
 * do nothing
 */

public class NoOpContentPresenter extends BaseContentPresenter<InteractionContent> {

    public NoOpContentPresenter(Context context) {
        super(context);
    }

    /**
     * Click does nothing here, and long click keeps the inherited empty hook.
     */
    @Override
    protected void onContentClick(InteractionContent content) {
    }
}
