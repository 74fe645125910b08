/*
 * Stand-in for the message SDK's MessageFlowView (no registry serves it): the view of a message flow: shows the messages the presenter hands it.
 */
package com.taobao.message.opensdk.component.msgflow;

import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.List;

public interface MessageFlowView {
    void setMessageVOList(List<MessageVO> messages);

    void notifyDataSetChanged();

    void scrollToBottom(boolean smooth);

    void setLoadingMore(boolean loading);

    /** The converter registered for a message type, or null. */
    MessageContentConverter getContentConverter(String type);
}
