/*
 * Stand-in for the message SDK's MessageDO (no registry serves it): one chat message as the UI and the send path handle it.
 */
package com.taobao.message.common.inter.service.model.pdo;

import com.taobao.message.common.code.Code;

import java.io.Serializable;
import java.util.Map;

public class MessageDO implements Serializable {
    public Code messageCode;
    public Code conversationCode;
    public int messageType;
    public int senderAccountType;
    public String senderId;
    public int receiverAccountType;
    public String receiverId;
    public long sendTime;
    public long serverTime;
    public int messageStatus;
    public String summary;
    public String desc;
    public Map extendData;
    public Map<String, String> localData;
    public boolean generateFromLocal;
    public int readStatus;
    public int messageDataType;
    public int messageLayoutType;
    public String templateData;
    public String templateInfo;
    public int remindType;
    public Map<String, Object> layoutData;
    public Map<String, String> bodyExt;
    public Map<String, Object> messageData;
    public Object chatMessageLayout;
    public String formatTime;
    public boolean direction;
    public Integer toMessageReadStatus;
}
