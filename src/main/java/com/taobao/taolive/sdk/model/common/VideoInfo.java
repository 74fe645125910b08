package com.taobao.taolive.sdk.model.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The live SDK's video of a room: topic, status (0 live, 1 ended, 3 paused), counts, products,
 * TV programme and theme.
 */
public class VideoInfo {

    public String liveId;

    public String topic;

    public String coverImg;

    /** The 16:9 cover, used for landscape rooms. */
    public String coverImg169;

    public boolean landScape;

    public int status;

    public long joinCount;

    public long totalJoinCount;

    public long viewCount;

    public long praiseCount;

    public int curItemNum;

    public ArrayList<LiveItem> curItemList;

    public TBTVLiveDO tbtvLiveDO;

    public boolean millionBaby;

    public Map<String, String> visitorIdentity;

    public String themeAction;

    public HashMap theme;

    public BroadCaster broadCaster;

    public static class TBTVLiveDO {

        public String liveId;

        public boolean millionBaby;
    }

    public static class BroadCaster {

        public String accountId;
    }
}
