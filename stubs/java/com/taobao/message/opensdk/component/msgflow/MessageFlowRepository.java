/*
 * Stand-in for the message SDK's MessageFlowRepository (no registry serves it): where a message flow gets, sends, updates and removes its messages.
 */
package com.taobao.message.opensdk.component.msgflow;

import android.databinding.ObservableList;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import java.util.List;

public interface MessageFlowRepository extends EventListener {
    void queryMessage(boolean append, int targetIndex, GetResultCacheListener<List<Code>, Boolean> resultListener);

    ObservableList<MessageDO> getMessageList();

    void removeMessages(List<Code> codeList);

    void sendMessage(List<MessageDO> messageList, int mode);

    void udpateMessage(List<MessageDO> messageList);

    void enableGlobalEvent(boolean enable);

    void setEventListener(EventListener eventListener);

    void clearMessage();

    void destory();

    void enter();
}
