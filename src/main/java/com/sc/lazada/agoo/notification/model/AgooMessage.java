package com.sc.lazada.agoo.notification.model;

/**
 * One Agoo push: its Agoo message id and the parsed body.
 */
public class AgooMessage {

    private String messageId;
    private AgooMessageBody body;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public AgooMessageBody getBody() {
        return body;
    }

    public void setBody(AgooMessageBody body) {
        this.body = body;
    }
}
