package com.taobao.taolive.sdk.model.common;

/**
 * 直播间统计: the counts the live channel reports for a topic.
 */
public class ChatRoomInfo {

    public String roomId;

    public long userCount;

    public long onlineCount;

    public long likeCount;
}
