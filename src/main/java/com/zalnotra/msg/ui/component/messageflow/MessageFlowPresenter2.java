/*
 * Handles bubble events raised by message views. An optional outer listener sees each event first
 * and can claim it. Names in blockedEvents are then ignored, and the remaining events are handled
 * here: head-image click, resend click and translation change. Resend opens a three-item dialog
 * whose choices ask the repository to send the message again or remove it.
 */
package com.zalnotra.msg.ui.component.messageflow;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.zalnotra.msg.ui.UiResources;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.component.msgflow.FeaturePresenter;
import com.taobao.message.opensdk.component.msgflow.MessageFlowRepository;
import com.taobao.message.opensdk.component.msgflow.MessageFlowView;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageFlowPresenter2 extends FeaturePresenter implements EventListener {

    /**
     * Public and mutable. Names are matched exactly against Event.name.
     */
    public Set<String> blockedEvents = new HashSet<>();
    private MessageFlowRepository repository;
    private MessageFlowView view;
    private Context mContext;
    private EventListener mOutListener;

    public MessageFlowPresenter2(Context context, MessageFlowRepository repository, MessageFlowView view) {
        mContext = context;
        this.repository = repository;
        this.view = view;
    }

    public void setEventListener(EventListener messageFlowListener) {
        this.mOutListener = messageFlowListener;
    }

    @Override
    public boolean onEvent(Event event) {
        if (mOutListener != null) {
            if (mOutListener.onEvent(event)) {
                return true;
            }
        }
        if (isBlocked(event.name)) {
            return false;
        }
        switch (event.name) {
            case "message_click_headimg":
                // event.object must be a MessageVO, as set from the view tag by the bubble
                // triggers.
                MessageVO messageVO = (MessageVO) event.object;
                handleHeadImgClick(messageVO);
                break;

            case "message_click_resend":
                messageVO = (MessageVO) event.object;
                showResendDialog(messageVO);
                break;
            // Raised by MessageOperationHelper after it changes the item_need_translate flag, so
            // every row is redrawn.
            case "event_long_click_translation":
                //兼容翻译状态变更
                view.notifyDataSetChanged();
                break;
            default:
                break;
        }
        return false;
    }

    private void handleHeadImgClick(MessageVO messageVO) {
        MessageDO messageDO = (MessageDO) messageVO.tag;

    }

    private void showResendDialog(MessageVO messageVO) {
        MessageDO messageDO = (MessageDO) messageVO.tag;
        if (messageDO == null) {
            return;
        }
        // status 2: send failed
        if (2 == messageVO.status) {
            // Only the String "true" under the key "warn" suppresses the dialog. Other values,
            // including a Boolean, do not match equals here.
            if(messageDO.bodyExt!=null && messageDO.bodyExt.containsKey("warn")  && "true".equals(messageDO.bodyExt.get("warn"))){
                return;
            }
            // The order of items sets the meaning of which: 0 resends, 1 deletes, and 2 (cancel)
            // does nothing.
            String[] items = new String[]{mContext.getResources().getString(UiResources.StringRes2.lazada_im_btn_resend), mContext.getResources().getString(UiResources.StringRes2.lazada_im_btn_delete), mContext.getResources().getString(UiResources.StringRes2.lazada_im_btn_cancel)};
            AlertDialog alertDialog = new AlertDialog.Builder(mContext).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        List<MessageDO> messageList = new ArrayList<>();
                        messageList.add((MessageDO) messageVO.tag);
                        repository.sendMessage(messageList, 1);
                    } else if (which == 1) {
                        List<Code> messageList = new ArrayList<>();
                        messageList.add(((MessageDO) messageVO.tag).messageCode);
                        repository.removeMessages(messageList);
                    }
                }
            }).create();
            // Touches outside the dialog do not dismiss it, so the user has to pick an item or use
            // back.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    public void blockEvent(String eventName) {
        blockedEvents.add(eventName);
    }

    public void blockEvents(Set<String> eventNames) {
        for (String name : eventNames) {
            blockEvent(name);
        }
    }

    public boolean isBlocked(String eventName) {
        return blockedEvents.contains(eventName);
    }

    public boolean isAllowed(String eventName) {
        return !isBlocked(eventName);
    }
}
