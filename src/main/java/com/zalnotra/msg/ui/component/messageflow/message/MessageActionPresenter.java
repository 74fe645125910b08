/*
 * Turns user events on a message into actions: a content click goes to an overridable hook that
 * does nothing by default, and a long click builds an option menu for that message. The helper
 * given at construction is kept in messageFlow and is used both to resolve menu labels and to show
 * the dialog. onEvent returns false whatever the event.
 */
package com.zalnotra.msg.ui.component.messageflow.message;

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
 * 带有消息操作(长按，点击)的消息的presenter基类，通过监听用户事件，触发
 *  * 1，删除
 *  * 2，重新发送
 *  * 等行为
 */
public class MessageActionPresenter<RichMessageContent extends RichMessageContentInterface> extends MessagePresenter implements EventListener {

    // 操作面板
    protected MessageOperationHelper messageFlow;

    /**
     * The helper is stored unchecked; a null here fails only when a long click reaches
     * showActionMenu.
     */
    public MessageActionPresenter(MessageOperationHelper operationHelper) {
        this.messageFlow = operationHelper;
    }

    @Override
    public boolean onEvent(Event event) {
        // Event names other than these two cases are ignored; event.object is cast unchecked, so a
        // wrong type only fails when the value is used.
        switch (event.name) {
            case "message_click_content":
                MessageVO<RichMessageContent> richMessageContentMessageVO1 = (MessageVO<RichMessageContent>) event.object;
                onContentClick(richMessageContentMessageVO1);
                break;

            case "message_long_click_content":
                // 显示选项对话框并处理
                MessageVO<RichMessageContent> richMessageContentMessageVO = (MessageVO<RichMessageContent>) event.object;
                showActionMenu(richMessageContentMessageVO);
                break;

        }

        // Returns false for every event, handled or not.
        return false;
    }

    // 显示选项菜单
    protected void showActionMenu(MessageVO<RichMessageContent> entry) {

        // entry.tag must hold a MessageDO; a null tag makes the status check throw.
        MessageDO messageDO = (MessageDO) entry.tag;
        // 需要显示的消息选项
        List<String> types = new ArrayList<>();
        // types and actionNames are parallel lists: the key at index i matches the label at i.
        // Status 13 gives ["resend", "delete"] with two labels, any other status gives ["delete"]
        // alone.
        List<String> actionNames = new ArrayList<>();

        // 重发（发送失败的消息）
        if (messageDO.messageStatus == 13) {
            types.add("resend");
            actionNames.add(messageFlow.getString(UiResources.StringRes2.lazada_im_btn_resend));
        }

        // 删除
        {
            // Delete is added unconditionally and after resend, so it is always the last option.
            types.add("delete");
            actionNames.add(messageFlow.getString(UiResources.StringRes2.lazada_im_btn_delete));
        }

        // 交给message flow 处理
        messageFlow.showOptionsDialog(messageDO, types, actionNames, null);
    }

    /**
     * No-op by default; subclasses override it to react to content clicks.
     */
    protected void onContentClick(MessageVO<RichMessageContent> entry) {

    }
}
