/*
 * Describes one playable rendition of a video as bound by fastjson: its play address, bitrate,
 * definition, frame size, cache key and metadata length. Every field is a String, including
 * numeric ones such as height, width and bitrate, so callers must parse them and handle null when
 * a key is missing from the JSON.
 */
package com.zalnotra.android.videosdk.rpc.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 视频地址
 */
public class VideoUrlItem implements Serializable {

    private static final long serialVersionUID = 7439799492534939428L;

    /**
     * 码率
     */
    @JSONField(name = "bitrate")
    private String bitrate;

    /**
     * Passed through unchanged; nothing in this class derives it from the URL.
     */
    @JSONField(name = "cacheKey")
    private String cacheKey;

    /**
     * 视频清晰度
     */
    @JSONField(name = "definition")
    private String definition;

    /**
     * 视频帧高度
     */
    @JSONField(name = "height")
    private String height;

    /**
     * Kept as received text, and this class neither parses nor checks it.
     */
    @JSONField(name = "metadataLength")
    private String metadataLength;

    /**
     * 播放地址
     */
    @JSONField(name = "video_url")
    private String video_url;

    /**
     * 视频帧宽度
     */
    @JSONField(name = "width")
    private String width;

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setMetadataLength(String metadataLength) {
        this.metadataLength = metadataLength;
    }

    /**
     * The accessor names keep the underscore so they match the JSON key video_url.
     */
    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getDefinition() {
        return definition;
    }

    /**
     * Returns the raw string, or null if the JSON had no height.
     */
    public String getHeight() {
        return height;
    }

    public String getMetadataLength() {
        return metadataLength;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getWidth() {
        return width;
    }
}
