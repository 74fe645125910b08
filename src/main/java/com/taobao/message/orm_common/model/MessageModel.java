/*
 * Holds one chat message row: identifiers for the message, its session, sender and receiver,
 * timing values, status, display template fields and two string maps. Beyond plain getters and
 * setters, it offers a constructor taking every stored field and a toString that prints all
 * fields. restoreSenseableData copies values from a key-named map back into the fields, accepting
 * only values of the expected boxed type. queryTime and queryId change only through their setters;
 * neither the full constructor nor restoreSenseableData touches them.
 */
package com.taobao.message.orm_common.model;

import java.util.Map;

/**
 * message表
 */

public class MessageModel extends ChangeSenseableModel implements Cloneable {

    /**
     * Boxed, so unlike the primitive fields it starts as null rather than 0.
     */
    private Long id;
    /**
     * messageId, sessionId and clientCode start as empty strings rather than null. The full
     * constructor and the setters still store whatever is passed, including null.
     */
    private String messageId = "";//客户端、云端消息id
    private String sessionId = "";
    private int senderAccountType;
    private String senderId;
    private int receiverAccountType;
    private String receiverId;
    /**
     * Filled by restoreSenseableData from either the sendTime or the senderTime key.
     */
    private long sendTime;

    private String clientCode = "";

    /**
     * 消息发送状态
     * */
    private int status;
    /**
     * 消息概述信息，摘要
     * */
    private String summary;
    /**
     * 消息的body
     * */
    private ChatMessageBody body;
    /**
     * 消息的扩展信息
     * */
    private Map<String, String> ext;

    private long createTime;

    private long modifyTime;//消息更改的时间，

    private long serverTime;//服务器时间

    private long serverId;
    private int type;

    /**
     * Starts at -1, unlike the other ints which start at 0; the full constructor replaces it with
     * the passed value.
     */
    private int templateType = -1;// 卡片模板类型

    private int cardType;// 消息界面的模板类型

    private String desc;
    //本地消息的扩展信息
    private Map<String, String> localData;
    private boolean generateFromLocal;// 是否是本地生产的数据
    //查询时间
    private long queryTime = 0;
    private long queryId = 0;

    public MessageModel() {
    }

    /**
     * Assigns each argument straight to its field with no checks or copies, so the body and both
     * maps are shared with the caller. queryTime and queryId keep their 0 defaults.
     */
    public MessageModel(Long id, String messageId, String sessionId,
            int senderAccountType, String senderId,
            int receiverAccountType, String receiverId, long sendTime,
            String clientCode,

            long serverId, int status, String summary,
            int type, ChatMessageBody body, Map<String, String> ext,
            long createTime, long modifyTime, long serverTime,
            int templateType, int cardType, String desc, Map<String, String> localData, boolean generateFromLocal) {

        this.id = id;
        this.messageId = messageId;
        this.sessionId = sessionId;
        this.senderAccountType = senderAccountType;
        this.senderId = senderId;

        this.receiverAccountType = receiverAccountType;
        this.receiverId = receiverId;
        this.sendTime = sendTime;
        this.clientCode = clientCode;

        this.serverId = serverId;
        this.status = status;
        this.summary = summary;
        this.type = type;
        this.body = body;
        this.ext = ext;

        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.serverTime = serverTime;
        this.templateType = templateType;
        this.cardType = cardType;
        this.desc = desc;
        this.localData = localData;
        this.generateFromLocal = generateFromLocal;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getSenderAccountType() {
        return senderAccountType;
    }

    public void setSenderAccountType(int senderAccountType) {
        this.senderAccountType = senderAccountType;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public int getReceiverAccountType() {
        return receiverAccountType;
    }

    public void setReceiverAccountType(int receiverAccountType) {
        this.receiverAccountType = receiverAccountType;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public ChatMessageBody getBody() {
        return body;
    }

    public void setBody(ChatMessageBody body) {
        this.body = body;
    }

    /**
     * Returns the stored map itself, so changes made through it show up in this model.
     */
    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public long getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    public long getQueryId() {
        return queryId;
    }

    public void setQueryId(long queryId) {
        this.queryId = queryId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }



    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Map<String, String> getLocalData() {
        return localData;
    }

    public void setLocalData(Map<String, String> localData) {
        this.localData = localData;
    }

    public boolean getGenerateFromLocal() {
        return generateFromLocal;
    }

    public void setGenerateFromLocal(boolean generateFromLocal) {
        this.generateFromLocal = generateFromLocal;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and a null prints as null. The maps and body
        // print through their own toString.
        return "MessageModel{" +
                "id=" + id +
                ", messageId='" + messageId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", senderAccountType=" + senderAccountType +
                ", senderId='" + senderId + '\'' +
                ", receiverAccountType=" + receiverAccountType +
                ", receiverId='" + receiverId + '\'' +
                ", sendTime=" + sendTime +
                ", clientCode='" + clientCode + '\'' +
                ", serverId=" + serverId +
                ", status=" + status +
                ", summary='" + summary + '\'' +
                ", type=" + type +
                ", body=" + body +
                ", ext=" + ext +
                ", createTime=" + createTime +
                ", modifyTime=" + modifyTime +
                ", serverTime=" + serverTime +
                ", templateType=" + templateType +
                ", cardType=" + cardType +
                ", desc='" + desc + '\'' +
                ", localData=" + localData +
                ", generateFromLocal=" + generateFromLocal +
                ", queryTime=" + queryTime +
                ", queryId=" + queryId +
                '}';
    }

    /**
     * Copies values out of the bag into the matching fields, one key at a time. A key is applied
     * only when present and when its value has exactly the expected runtime type. That means Long
     * for the time fields, id and serverId; Integer for the type, status and template fields;
     * String for text; Boolean for generateFromLocal. For example, {"createTime": 5} holds an
     * Integer, so createTime stays as it was, while {"createTime": 5L} sets it to 5. A null value
     * fails instanceof and never clears a field, and absent keys leave fields alone.
     */
    @Override
    public void restoreSenseableData(final Map<String, Object> bag){
        if (bag == null || bag.isEmpty()) {
            return;
        }
        if (bag.containsKey("createTime")){
            Object object = bag.get("createTime");
            if (object instanceof Long){
                // The instanceof check above guarantees a non-null Long, so unboxing into the long
                // setter cannot throw.
                setCreateTime((Long) object);
            }
        }
        if (bag.containsKey("modifyTime")){
            Object object = bag.get("modifyTime");
            if (object instanceof Long){
                setModifyTime((Long) object);
            }
        }
        if (bag.containsKey("serverTime")){
            Object object = bag.get("serverTime");
            if (object instanceof Long){
                setServerTime((Long) object);
            }
        }
        if(bag.containsKey("id")){
            Object object = bag.get("id");
            if (object instanceof Long){
                // id is the only Long key that goes to a boxed field, yet a null value is still
                // skipped, so the bag cannot reset id to null.
                setId((Long) object);
            }
        }
        if (bag.containsKey("messageId")){
            Object object = bag.get("messageId");
            if (object instanceof String){
                setMessageId((String) object);
            }
        }
        if (bag.containsKey("sessionId")){
            Object object = bag.get("sessionId");
            if (object instanceof String){
                setSessionId((String) object);
            }
        }
        if (bag.containsKey("senderAccountType")){
            Object object = bag.get("senderAccountType");
            // Only an Integer is accepted: a Long or Short account type is ignored even when its
            // value fits in an int.
            if (object instanceof Integer){
                setSenderAccountType((Integer)object);
            }
        }
        if (bag.containsKey("senderId")){
            Object object = bag.get("senderId");
            if (object instanceof String){
                setSenderId((String) object);
            }
        }
        if (bag.containsKey("receiverAccountType")){
            Object object = bag.get("receiverAccountType");
            if (object instanceof Integer){
                setReceiverAccountType((Integer)object);
            }
        }
        if (bag.containsKey("receiverId")){
            Object object = bag.get("receiverId");
            if (object instanceof String){
                setReceiverId((String) object);
            }
        }
        // Two key spellings are accepted, and when sendTime is present it wins even if its value
        // is not a Long. With {"sendTime": "x", "senderTime": 9L} the chosen object is "x", the
        // check fails and sendTime is unchanged. senderTime is read only when sendTime is absent.
        if (bag.containsKey("sendTime") || bag.containsKey("senderTime")){
            Object object = bag.containsKey("sendTime") ? bag.get("sendTime") : bag.get("senderTime");
            if (object instanceof Long){
                setSendTime((Long)object);
            }
        }
        if (bag.containsKey("clientCode")){
            Object object = bag.get("clientCode");
            if (object instanceof String){
                setClientCode((String)object);
            }
        }
        if (bag.containsKey("serverId")){
            Object object = bag.get("serverId");
            // Needs a Long, so an Integer server id such as 42 is ignored.
            if (object instanceof Long){
                setServerId((Long)object);
            }
        }
        if (bag.containsKey("status")){
            Object object = bag.get("status");
            if (object instanceof Integer){
                setStatus((Integer) object);
            }
        }
        if (bag.containsKey("summary")){
            Object object = bag.get("summary");
            if (object instanceof String){
                setSummary((String) object);
            }
        }
        if (bag.containsKey("body")){
            Object object = bag.get("body");
            // The body is set to the same object found in the bag, not a copy.
            if (object instanceof ChatMessageBody){
                setBody((ChatMessageBody) object);
            }
        }

        if (bag.containsKey("ext")){
            Object object = bag.get("ext");
            if (object instanceof Map){
                // The raw Map cast is unchecked: the map is stored as is, without checking that
                // its keys and values are strings.
                setExt((Map) object);
            }
        }
        if (bag.containsKey("templateType")){
            Object object = bag.get("templateType");
            if (object instanceof Integer){
                setTemplateType((Integer)object);
            }
        }
        if (bag.containsKey("cardType")){
            Object object = bag.get("cardType");
            if (object instanceof Integer){
                setCardType((Integer)object);
            }
        }
        if (bag.containsKey("desc")){
            Object object = bag.get("desc");
            if (object instanceof String){
                setDesc((String)object);
            }
        }
        if (bag.containsKey("localData")){
            Object object = bag.get("localData");
            if (object instanceof Map){
                // Like ext, this map is stored by reference with no check of its entry types.
                setLocalData((Map) object);
            }
        }
        if (bag.containsKey("generateFromLocal")){
            Object object = bag.get("generateFromLocal");
            // Boolean.FALSE in the bag sets the flag back to false, while a string such as "true"
            // is ignored.
            if (object instanceof Boolean){
                setGenerateFromLocal((Boolean)object);
            }
        }
    }
}
