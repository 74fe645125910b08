package com.taobao.taolive.sdk.model.message;

/**
 * A gift sent in a room; msgId is the channel timestamp.
 */
public class LiveGiftMessage {

    public long msgId;

    public String giftId;

    public String senderNick;

    public int count;
}
