package com.taobao.taolive.sdk.model.message;

/**
 * A business message of a room (type 23001) with its raw payload.
 */
public class LiveInteractiveMessage {

    public String messageId;

    public String data;
}
