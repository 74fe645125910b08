package com.taobao.taolive.sdk.model.message;

/**
 * A JSON system message of a room (actor or player switch, status, broadcast): its type and
 * payload.
 */
public class LiveSystemMessage {

    public String type;

    public String data;
}
