package com.taobao.taolive.sdk.model.message;

/**
 * The "endLiveVideo" system message of a room.
 */
public class LiveEndMessage {

    public String type;

    public String liveId;
}
