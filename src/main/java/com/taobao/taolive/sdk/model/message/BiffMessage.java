package com.taobao.taolive.sdk.model.message;

/**
 * A pop-up notice of a room.
 */
public class BiffMessage {

    public String type;

    public String content;
}
