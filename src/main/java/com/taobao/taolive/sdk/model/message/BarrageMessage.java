package com.taobao.taolive.sdk.model.message;

/**
 * A bullet-screen line; the sender's nick is set from the channel message.
 */
public class BarrageMessage {

    public String content;

    public String senderNick;
}
