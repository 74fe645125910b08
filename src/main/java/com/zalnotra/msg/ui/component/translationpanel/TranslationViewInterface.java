/*
 * Joins the translation panel's view operations with the SDK's event dispatch and handling
 * interfaces, so one object both shows the panel and exchanges its events.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.view.View;

import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.opensdk.widget.listener.IEventHandler;

/**
 * View contract of the translation panel in the chat input area.
 */
public interface TranslationViewInterface extends IEventDispatch, IEventHandler {
    String getTranslationEditText();

    View getTranslationRootView();

    void refreshTranslationPanel();

    void doTranslationValues(String editTextTxt);

    void hideTranslationPanel(boolean hide);

    void setAccountId(String accountId);
}
