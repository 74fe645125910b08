/*
 * Connects the translation area view to the chat input panel: each text change in the input is
 * passed to the view as the translation value. The other methods let callers refresh the panel,
 * fill it, or show and hide it through the same view interface.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;

import com.zalnotra.msg.ui.component.inputpanel.InputPanelPresenter;
import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;
import com.taobao.message.opensdk.component.BasePresenter;

/**
 * 翻译区的presenter,把翻译区和对应的功能跟对应的功能关联起来
 *
 */

public class TranslationInputPresenter implements InputPanelPresenter.InputFeaturePresenter, BasePresenter {

    TranslationViewInterface viewInterface;
    SendMessageHandler messageHandler;
    private Context mContext;

    public TranslationInputPresenter(TranslationViewInterface viewInterface, SendMessageHandler handler) {
        this.viewInterface = viewInterface;
        this.messageHandler = handler;
    }

    // 更新翻译区的元素的值
    public void updateTranslationValues(String value) {
        viewInterface.doTranslationValues(value);
    }

    public void refreshPanel() {
        viewInterface.refreshTranslationPanel();
    }

    // 切换是否显示翻译区，"0" 时隐藏
    public void toggleTranslationPanel(String pageName) {

        TextUtils.isEmpty(pageName);

        // Only the exact string "0" hides the panel. Any other value, including null, shows it,
        // because equals is called on the literal.
        boolean hide = "0".equals(pageName);
        viewInterface.hideTranslationPanel(hide);
    }

    @Override
    public boolean onInputText(String text, int start, int before, int count) {
        // Each text change passes the full current text to the view. The start, before and count
        // arguments are not used.
        viewInterface.doTranslationValues(text);
        return false;
    }

    @Override
    public boolean onClearText() {
        return false;
    }

    @Override
    public boolean onDeleteChar(Editable editable) {
        return false;
    }

    @Override
    public void start() {

    }
}
