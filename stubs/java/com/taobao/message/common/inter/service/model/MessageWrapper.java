/*
 * Stand-in for the message SDK's MessageWrapper (no registry serves it): an item of a conversation list: a session or message with its node code.
 */
package com.taobao.message.common.inter.service.model;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.type.MessageType;

public class MessageWrapper<T> {
    private T data;
    private Code nodeCode;
    private Code wrapperCode;
    private boolean index;
    private MessageType messageType;
    private long sortKey;
    private Code entityCode;

    public T getData() { return data; }

    public void setData(T data) {
        this.data = data;
        if (data instanceof ConversationDO) {
            messageType = MessageType.Session;
        } else if (data instanceof MessageDO) {
            messageType = MessageType.Message;
        }
    }

    public Code getNodeCode() { return nodeCode; }
    public void setNodeCode(Code code) { nodeCode = code; wrapperCode = code; }
    public Code getWrapperCode() { return wrapperCode; }
    public void setWrapperCode(Code code) { wrapperCode = code; }
    public boolean isIndex() { return index; }
    public void setIndex(boolean index) { this.index = index; }
    public MessageType getMessageType() { return messageType; }
    public void setMessageType(MessageType type) { messageType = type; }
    public long getSortKey() { return sortKey; }
    public void setSortKey(long sortKey) { this.sortKey = sortKey; }
    public Code getEntityCode() { return entityCode; }
    public void setEntityCode(Code code) { entityCode = code; }
}
