package com.zalnotra.android.videosdk.rpc.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of a video URL query: the video's playable streams.
 */
public class VideoUrlInfo implements Serializable {

    @JSONField(name = "resources")
    public List<VideoUrlItem> resources;
}
