package com.taobao.message.sync.sdk.model.body;

import java.util.Map;

/**
 * A sync command pushed to the app: which data types have new sync ids, plus what the push says
 * of the message that caused it.
 */
public class CommandSyncMsgBody extends BaseSyncMsgBody {
    private Map<String, Long> typeAndIdMap;
    private String messageId;
    private long sendTime;
    private String direction;
    private String buyerUserId;
    private String sellerId;

    public Map<String, Long> getTypeAndIdMap() { return typeAndIdMap; }
    public void setTypeAndIdMap(Map<String, Long> typeAndIdMap) { this.typeAndIdMap = typeAndIdMap; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public long getSendTime() { return sendTime; }
    public void setSendTime(long sendTime) { this.sendTime = sendTime; }
    public String getDirection() { return direction; }
    public void setDirection(String direction) { this.direction = direction; }
    public String getBuyerUserId() { return buyerUserId; }
    public void setBuyerUserId(String buyerUserId) { this.buyerUserId = buyerUserId; }
    public String getSellerId() { return sellerId; }
    public void setSellerId(String sellerId) { this.sellerId = sellerId; }
}
