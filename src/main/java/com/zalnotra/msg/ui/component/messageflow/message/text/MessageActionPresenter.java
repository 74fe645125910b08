/*
 * Handles events on text messages. A long click opens an options dialog built through
 * MessageOperationHelper, and its success callback copies the message title to the clipboard and
 * shows a toast. onEvent dispatches on the event name, and only long clicks do anything. The menu
 * offers resend when the stored message status is 13, then copy and delete. A status of 20 shows
 * no menu at all.
 */
package com.zalnotra.msg.ui.component.messageflow.message.text;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.MessageOperationHelper;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.listener.OperationResultListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.OperationResultModel;

import java.util.ArrayList;
import java.util.List;

public class MessageActionPresenter extends MessagePresenter implements EventListener {

    private String accountId;

    /**
     * Supplies localized strings, shows the options dialog and gives access to the presenter that
     * is told about copies.
     */
    private MessageOperationHelper flowContext;

    public MessageActionPresenter(MessageOperationHelper flowContext) {
        this.flowContext = flowContext;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Plain content clicks are ignored, and a long click needs event.object to be a MessageVO. The
     * result is always false.
     */
    @Override
    public boolean onEvent(final Event event) {
        switch (event.name) {
            case "message_click_content":
                break;
            case "message_long_click_content":
                showLongClickMenu((MessageVO)event.object);
                break;
        }
        return false;
    }

    private void showLongClickMenu(final MessageVO<TextContent> vo) {
        // The view object's tag must be a MessageDO and must not be null, or the cast or the
        // status read throws.
        MessageDO messageDO = (MessageDO)vo.tag;
        if(messageDO.messageStatus == 20) {
            return;
        }
        // Parallel lists: strings holds action keys and stringsName holds their labels at the same
        // index.
        List<String> strings = new ArrayList<>();
        List<String> stringsName = new ArrayList<>();
        if(messageDO.messageStatus == 13) {
            strings.add("resend");
            stringsName.add(flowContext.getString(UiResources.StringRes2.lazada_im_btn_resend));
        }
        strings.add("custem_copy");
        stringsName.add(flowContext.getString(UiResources.StringRes2.lazada_im_btn_copy));
        strings.add("delete");
        stringsName.add(flowContext.getString(UiResources.StringRes2.lazada_im_btn_delete));
        flowContext.showOptionsDialog(messageDO, strings, stringsName, new OperationResultListener<String, Object>() {
            @Override
            public void onOperationSuccess(OperationResultModel<String, Object> responseModel) {
                copyAndToast(vo.content.title);
                if(flowContext!= null&&flowContext.getPresenter()!=null){
                    flowContext.getPresenter().onEvent(new Event<>("event_long_click_copy"));
                }
            }

            @Override
            public void onOperationFailed(int code, String msg, OperationResultModel<String, Object> responseModel) {

            }
        });
    }

    /**
     * Uses the application context so the toast does not depend on an activity; the message says
     * whether the copy worked.
     */
    private void copyAndToast(String content) {
        if (copyToClipboard(content)) {
            Toast.makeText(Env.getApplication(), flowContext.getString(UiResources.StringRes2.lazada_im_tip_copy_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(Env.getApplication(), flowContext.getString(UiResources.StringRes2.lazada_im_tip_copy_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false on any exception, such as a missing clipboard service, so the caller can show
     * the failure toast instead of crashing.
     */
    private boolean copyToClipboard(String content) {
        try {
            ClipboardManager cmb = (ClipboardManager) Env.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("剪贴板内容", content);
            cmb.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
