/*
 * Stand-in for the message SDK's ConversationDO (no registry serves it): one conversation (session) as the UI handles it.
 */
package com.taobao.message.common.inter.service.model.pdo;

import com.taobao.message.common.code.Code;

import java.io.Serializable;
import java.util.Map;

public class ConversationDO implements Serializable {
    public Code code;
    public Code sessionCode;
    public int sessionType;
    public String entityId;
    public int status;
    public String title;
    public boolean isPush;
    public int nonReadNumber;
    public int remindType;
    public String latestMessageId;
    public String latestMessageContent;
    public long latestMessageTime;
    public String iconUrl;
    public long serverTime;
    public Map<String, Object> sessionData;
    public Map<String, String> extendData;
    public Map<String, String> localData;
    public Map<String, String> target;
}
