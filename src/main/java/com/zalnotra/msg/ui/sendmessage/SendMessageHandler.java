package com.zalnotra.msg.ui.sendmessage;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import java.util.List;

/**
 * Takes the messages a chat component built and sends them, or updates ones already shown.
 */
public interface SendMessageHandler {
    void onSendMessage(List<MessageDO> messageDOs);

    void onUpdateMessage(List<MessageDO> messageDOs);
}
