/*
 * Stand-in for the message SDK's Message (no registry serves it): one stored chat message (session code, sender, receiver, body, ext).
 */
package com.taobao.message.ripple.datasource.dataobject;

import com.taobao.message.common.code.Code;

import java.util.Map;

public class Message {
    private Code messageCode;
    private Code sessionCode;
    private int type;
    private int senderAccountType;
    private String senderId;
    private int receiverAccountType;
    private String receiverId;
    private long sendTime;
    private int status;
    private Map ext;
    private long serverTime;
    private String summary;
    private String desc;
    private Map<String, String> localData;
    private boolean generateFromLocal;
    private Object body;

    public Code getMessageCode() { return messageCode; }
    public void setMessageCode(Code v) { messageCode = v; }
    public Code getSessionCode() { return sessionCode; }
    public void setSessionCode(Code v) { sessionCode = v; }
    public int getType() { return type; }
    public void setType(int v) { type = v; }
    public int getSenderAccountType() { return senderAccountType; }
    public void setSenderAccountType(int v) { senderAccountType = v; }
    public String getSenderId() { return senderId; }
    public void setSenderId(String v) { senderId = v; }
    public int getReceiverAccountType() { return receiverAccountType; }
    public void setReceiverAccountType(int v) { receiverAccountType = v; }
    public String getReceiverId() { return receiverId; }
    public void setReceiverId(String v) { receiverId = v; }
    public long getSendTime() { return sendTime; }
    public void setSendTime(long v) { sendTime = v; }
    public int getStatus() { return status; }
    public void setStatus(int v) { status = v; }
    public void setStatus(Integer v) { status = v == null ? 0 : v; }
    public Map getExt() { return ext; }
    public void setExt(Map v) { ext = v; }
    public long getServerTime() { return serverTime; }
    public void setServerTime(long v) { serverTime = v; }
    public String getSummary() { return summary; }
    public void setSummary(String v) { summary = v; }
    public String getDesc() { return desc; }
    public void setDesc(String v) { desc = v; }
    public Map<String, String> getLocalData() { return localData; }
    public void setLocalData(Map<String, String> v) { localData = v; }
    public boolean getGenerateFromLocal() { return generateFromLocal; }
    public void setGenerateFromLocal(boolean v) { generateFromLocal = v; }
    public Object getBody() { return body; }
    public void setBody(Object v) { body = v; }
}
