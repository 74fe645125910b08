/*
 * Handles events from message views: it saves a resolved image URL onto the message record and
 * opens an options dialog on a long press. The identifier selects both the call context and the
 * message service, and the helper supplies strings and shows the dialog.
 */
package com.zalnotra.msg.ui.component.messageflow.message.image;

import android.text.TextUtils;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.MessageOperationHelper;
import com.taobao.message.common.inter.service.BaseMessageService;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.platform.ServiceBus;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageEventHandler extends MessagePresenter implements EventListener {

    private MessageOperationHelper messageFlow;
    private String identifier;

    public ImageEventHandler(String identifier, MessageOperationHelper messageFlow) {
        this.identifier = identifier;
        this.messageFlow = messageFlow;
    }

    @Override
    public boolean onEvent(Event event) {
        // Names other than these two are ignored, and false is returned in every case.
        switch (event.name) {
            case "aus_get_url":
                MessageVO<ImageContent> messageVO = (MessageVO<ImageContent>) event.object;
                // The message's tag must hold its MessageDO; saveRealImageUrl tolerates a null
                // tag.
                MessageDO messageDO = (MessageDO) messageVO.tag;
                saveRealImageUrl(messageDO, (String) event.arg1);
                break;
            case "message_long_click_content":
                MessageVO messageVO1 = (MessageVO) event.object;
                showLongClickMenu(messageVO1);
                break;
        }
        return false;
    }

    private void saveRealImageUrl(MessageDO messageDO, String realImageUrl) {
        // A null record or empty URL is skipped so no empty value is saved.
        if (messageDO == null || TextUtils.isEmpty(realImageUrl)) {
            return;
        }
        List<MessageDO> uplist = new ArrayList<>();
        if (messageDO.localData == null) {
            // Creates the map on first use so the put below cannot fail on a fresh record.
            messageDO.localData = new HashMap<>();
        }
        // convertToImageContent reads this same "realImageUrl" key back into imageUrl, so a
        // reloaded message starts with the resolved URL.
        messageDO.localData.put("realImageUrl", realImageUrl);
        uplist.add(messageDO);
        // The record is sent as a one-item list to the message service registered under this
        // identifier.
        CallContext context = CallContext.obtain(identifier);
        ServiceBus.getInstance().get(BaseMessageService.class, identifier)
                .updateMessageList(uplist, null, context);
    }

    private void showLongClickMenu(MessageVO<ImageContent> messageVO) {
        // keys and values are parallel: the entry at index i of keys is labelled by index i of
        // values.
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        MessageDO messageDO = (MessageDO) messageVO.tag;
        // Status 13 offers a resend option
        if (messageDO.messageStatus == 13) {
            // Resend is added before delete, so it comes first in both lists.
            keys.add("resend");
            values.add(messageFlow.getString(UiResources.StringRes2.lazada_im_btn_resend));
        }
        // Delete is offered for every status.
        keys.add("delete");
        values.add(messageFlow.getString(UiResources.StringRes2.lazada_im_btn_delete));
        messageFlow.showOptionsDialog(messageDO, keys, values, null);
    }
}
