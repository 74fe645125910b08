package com.zalnotra.msg.ui.sendmessage.builder;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;

/**
 * Builds one message to send.
 */
public interface IMessageBuilder {
    MessageDO build();
}
