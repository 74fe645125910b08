/*
 * Plain mutable bean for the extension fields of one push. It has eleven string fields, each with
 * a getter and a setter and no other logic, so every value, ids and send time included, is kept as
 * text exactly as set and stays null until it is set.
 */
package com.sc.lazada.agoo.notification.model;

/**
 * The "exts" of an Agoo push: the chat message it announces and the tracking log of a system
 * message.
 */
public class AgooMessageExts {

    /**
     * Id of the chat message that the push announces, kept apart from the Agoo message id that
     * AgooMessage holds.
     */
    private String messageId;
    private String conversation;
    private String userId;
    private String accountId;
    private String sellerId;
    private String buyerUserId;
    private String type;
    /**
     * Kept as a string, so turning it into a time is left to whoever reads this field.
     */
    private String sendTime;
    /**
     * Direction and type are free-form strings, and no set of allowed values is checked here.
     */
    private String direction;
    private String publicAccountId;
    /**
     * Kept as one opaque string; nothing in this class parses it.
     */
    private String notifylog;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getConversation() {
        return conversation;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getBuyerUserId() {
        return buyerUserId;
    }

    public void setBuyerUserId(String buyerUserId) {
        this.buyerUserId = buyerUserId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getPublicAccountId() {
        return publicAccountId;
    }

    public void setPublicAccountId(String publicAccountId) {
        this.publicAccountId = publicAccountId;
    }

    public String getNotifylog() {
        return notifylog;
    }

    public void setNotifylog(String notifylog) {
        this.notifylog = notifylog;
    }
}
