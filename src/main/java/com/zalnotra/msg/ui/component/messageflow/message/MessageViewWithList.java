/*
 * Base for message views that need the surrounding messages: the whole list handed to
 * onBindMessageVOList is kept in messageVOList for use while binding.
 */
package com.zalnotra.msg.ui.component.messageflow.message;

import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.List;

/**
 * 带着整个消息列表的MessageView
 */
public abstract class MessageViewWithList<T, Holder extends MessageViewHolder> extends MessageView<T, Holder> implements MessageContentConverter<T> {
    public List<MessageVO> messageVOList;

    @Override
    public void onBindMessageVOList(List<MessageVO> messageVOList) {
        this.messageVOList = messageVOList;
    }
}
