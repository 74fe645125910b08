/*
 * Handles the events the input view dispatches. On send it clears the view, while text-change and
 * delete-request events go to the registered feature presenters in insertion order, stopping at
 * the first one that returns true. When no feature presenter takes a delete or clear, the view's
 * own delete or clear runs instead. sendText wraps non-blank text in one message and passes a
 * one-element list to the SendMessageHandler, and shows a toast for blank text. onEvent always
 * returns false, so the dispatching view receives no consumed signal from it.
 */
package com.zalnotra.msg.ui.component.inputpanel;

import android.text.Editable;
import android.widget.Toast;

import com.zalnotra.msg.ui.sendmessage.MessageFactory;
import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.component.BasePresenter;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.ArrayList;
import java.util.List;

public class InputPanelPresenter implements BasePresenter, EventListener {
    private static final String TAG = "InputPanelPresenter";
    private List<InputFeaturePresenter> featurePresenters = new ArrayList<>();
    protected InputViewInterface inputView;
    private boolean featuresEnabled = true;
    private SendMessageHandler sendMessageHandler;
    private String accountId;

    public enum PanelType {
        EXPRESS,
        MORE,
        KEYBOARD
    }

    /**
     * Each method returns true to consume the action and stop later feature presenters from seeing
     * it.
     */
    public interface InputFeaturePresenter {
        boolean onInputText(String text, int start, int before, int count);

        boolean onDeleteChar(Editable text);

        boolean onClearText();
    }

    public InputPanelPresenter(String accountId, InputViewInterface view, SendMessageHandler sendMessageHandler) {
        this.accountId = accountId;
        inputView = view;
        this.sendMessageHandler = sendMessageHandler;
    }

    @Override
    public void start() {

    }

    @Override
    public boolean onEvent(Event<?> event) {
        switch (event.name) {
            case InputPanel.EVENT_CLICK_KEYBOARD_SEND:
                // The send event only clears the field; building and sending a message is done
                // through sendText.
                clearInputAfterSend((String) event.object);
                break;
            case InputPanel.EVENT_INPUT_TEXT_CHANGED:
                handleTextInput((String) event.object, (int) event.arg0, (int) event.arg1, (int) event.arg2);
                break;
            case InputPanel.EVENT_REQUEST_DELETE_TEXT:
                handleDelete((Editable) event.object);
                break;
        }
        return false;
    }

    public void handleDelete(Editable text) {
        // With no feature presenters, every delete request falls straight through to the view's
        // default one-character delete.
        if (featurePresenters == null || featurePresenters.size() <= 0) {
            deleteInputChar();
            return;
        }

        for(InputFeaturePresenter presenter : featurePresenters){
            if (presenter.onDeleteChar(text)) {
                return;
            }
        }
        // No feature presenter consumed the delete, so a single character is removed the normal
        // way.
        deleteInputChar();
    }

    public void deleteInputChar(){
        this.inputView.deleteInputChar();
    }

    public void clear() {
        // Follows the same pattern as handleDelete: feature presenters first, then the view's own
        // clear, which is skipped when no view is set.
        if (featurePresenters == null || featurePresenters.size() <= 0) {
            if (inputView != null) {
                inputView.clearInputText();
            }
            return;
        }

        for(InputFeaturePresenter presenter : featurePresenters){
            if (presenter.onClearText()) {
                return;
            }
        }
        if (inputView != null) {
            inputView.clearInputText();
        }
    }

    public void handleTextInput(String text, int start, int before, int count) {
        if (featurePresenters == null) {
            return;
        }

        if (featuresEnabled) {
            // Unlike delete, an unconsumed text change has no fallback because the text is already
            // in the field.
            if (count >= 0 && featurePresenters != null && featurePresenters.size() > 0) {
                for (InputFeaturePresenter presenter : featurePresenters) {
                    if (presenter.onInputText(text, start, before, count)) {
                        return;
                    }
                }
            }
        }
    }


    public CharSequence getInputText() {
        return inputView.getInputText();
    }

    /**
     * The sent text is ignored; the field is emptied regardless of its content.
     */
    public void clearInputAfterSend(String currText) {
        inputView.clearInputText();
    }

    public void sendText(String sendStr) {
        // Whitespace-only input such as "  " counts as empty and only shows the toast saying empty
        // messages can't be sent.
        if (sendStr != null && sendStr.trim().length() > 0) {
            MessageDO messages = null;
            messages = MessageFactory.buildTextMessage(sendStr, null, null);
            List<MessageDO> messageList = new ArrayList<>();
            messageList.add(messages);
            // Builds the message with null for the two extra builder arguments and hands it over
            // as a list of one.
            sendMessageHandler.onSendMessage(messageList);

            if (Env.isDebug()) {
                MessageLog.d(TAG, "onSendMessage_Text  messageDOs=" +
                        messageList.toString() +
                        "  senderAccountType=" + messages.senderAccountType + " senderId=" + messages.senderId);
            }
        } else {
            Toast.makeText(Env.getApplication(), "不能发送空消息", Toast.LENGTH_SHORT).show();
        }
    }

    public void addFeaturePresenter(InputFeaturePresenter presenter) {
        this.featurePresenters.add(presenter);
    }

    public void removeFeaturePresenter(InputFeaturePresenter presenter) {
        this.featurePresenters.remove(presenter);
    }

    public interface OnPanelChangedListener {
        void onPanelChanged(PanelType type, boolean unClicked);
    }

}
