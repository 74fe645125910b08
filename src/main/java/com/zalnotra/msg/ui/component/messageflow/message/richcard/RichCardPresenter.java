/*
 * Handles user events on rich card messages and only acts on long presses of the card content. A
 * long press builds two parallel lists, option keys and their localized labels, and passes them
 * with the underlying MessageDO to the MessageOperationHelper to show an options dialog.
 */
package com.zalnotra.msg.ui.component.messageflow.message.richcard;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.MessageOperationHelper;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.ArrayList;
import java.util.List;

public class RichCardPresenter extends MessagePresenter implements EventListener {

    private MessageOperationHelper host;

    public RichCardPresenter(MessageOperationHelper host) {
        this.host = host;
    }

    @Override
    public boolean onEvent(Event event) {
        // Returns false for every event, including the one it handles.
        switch (event.name) {
            case "message_long_click_content":
                showLongClickMenu((MessageVO<RichCardContent>) event.object);
                break;
            default:
                break;
        }
        return false;
    }

    private void showLongClickMenu(MessageVO<RichCardContent> item) {
        // The tag must hold the MessageDO behind this message; the cast fails for anything else.
        MessageDO messageDO = (MessageDO) item.tag;
        // The option keys and the labels are filled in the same order, so the same index refers to
        // the same option in both lists.
        List<String> type = new ArrayList<>();
        List<String> values = new ArrayList<>();

        // A resend option is only offered for status 13, and it comes before delete. Delete is
        // always offered.
        if (messageDO.messageStatus == 13) {
            type.add("resend");
            values.add(host.getString(UiResources.StringRes2.lazada_im_btn_resend));
        }
        type.add("delete");
        values.add(host.getString(UiResources.StringRes2.lazada_im_btn_delete));

        host.showOptionsDialog(messageDO, type, values, null);
    }

}
