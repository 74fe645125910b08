package com.taobao.taolive.sdk.model;

import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.common.LiveVideoInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;

/**
 * The current room as LiveRoomManager holds it: the room detail, its chat room and its video.
 */
public class LiveStreamInfo {

    public LiveVideoInfo liveVideoInfo;

    public ChatRoomInfo chatRoomInfo;

    public VideoInfo videoInfo;

    public RoomDetail roomDetail;

    public PushInfo pushInfo;

    public static class RoomDetail {

        public int newRoomType;
    }

    public static class PushInfo {

        public String pushFeature;
    }
}
