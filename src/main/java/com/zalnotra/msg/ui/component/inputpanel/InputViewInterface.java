/*
 * Defines the operations the presenter uses to drive the input view without depending on
 * InputPanel: text and selection access, clearing, deleting, translation toggles, icon views and
 * showing the keyboard, plus event dispatch and handling from the two inherited listener
 * interfaces.
 */
package com.zalnotra.msg.ui.component.inputpanel;

import android.app.Activity;
import android.text.Editable;
import android.view.View;

import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.opensdk.widget.listener.IEventHandler;

public interface InputViewInterface extends IEventDispatch, IEventHandler {
    public void openTranslation();

    public void closeTranslation();

    public View getChatExpressionIconView();

    public View getChatMoreIconView();

    public Editable getInputEditableText();

    public CharSequence getInputText();

    public int getInputSelectionStart();

    public int getInputSelectionEnd();

    public void setInputSelection(int start, int end);

    public void setInputText(CharSequence data);

    public void clearInputText();

    public void deleteInputChar();

    public void showSoftInputFromWindow(Activity activity);

    public void setAccountId(String accountId);
}
