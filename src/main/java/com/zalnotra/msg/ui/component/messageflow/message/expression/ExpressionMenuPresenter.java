/*
 * Turns long clicks on expression messages into an options dialog; plain clicks and all other
 * events do nothing. The long-click path reads the message's MessageDO from the view model's tag,
 * builds index-aligned lists of action keys and localized titles, and passes them to the operation
 * helper, which shows the dialog.
 */
package com.zalnotra.msg.ui.component.messageflow.message.expression;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.MessageOperationHelper;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * For events triggered from message view
 *
 *
 */
public class ExpressionMenuPresenter extends MessagePresenter implements EventListener {

    private MessageOperationHelper actionHandler;
    public ExpressionMenuPresenter(MessageOperationHelper actionHandler){
        this.actionHandler = actionHandler;
    }

    /**
     * Process event
     * @param event
     */
    @Override
    public boolean onEvent(Event event) {
        switch (event.name) {
            case "message_long_click_content":    //长按type，展示备选menu
                this.showMessageMenu((MessageVO<ExpressionContent>)event.object);
                break;
            case "message_click_content":
                break;
            default:
                break;
        }
        // False is returned for every event name, including the long click that was handled.
        return false;
    }


    private void showMessageMenu(MessageVO<ExpressionContent> messageVO) {
        // The tag must hold a MessageDO; any other object throws ClassCastException here.
        MessageDO messageDO = (MessageDO) messageVO.tag;
        // Entry i of actions is labelled by entry i of actionTitles. Status 13 yields ["resend",
        // "delete"]; any other status yields ["delete"].
        List<String> actions =new ArrayList<>();
        List<String> actionTitles =new ArrayList<>();
        // status 13 offers resending
        if (messageDO.messageStatus == 13) {
            actions.add("resend");
            actionTitles.add(actionHandler.getString(UiResources.StringRes2.lazada_im_btn_resend));
        }
        actions.add("delete");
        actionTitles.add(actionHandler.getString(UiResources.StringRes2.lazada_im_btn_delete));

        actionHandler.showOptionsDialog(messageDO, actions, actionTitles, null);
    }
}
