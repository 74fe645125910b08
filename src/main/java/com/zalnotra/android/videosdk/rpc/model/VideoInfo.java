/*
 * Top-level payload of the video info call, which fastjson fills from the annotated JSON keys: an
 * avatar URL, products, playable resources, video details and interaction totals.
 */
package com.zalnotra.android.videosdk.rpc.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 视频信息
 */
public class VideoInfo implements Serializable {

    private static final long serialVersionUID = -2111150461561345267L;

    @JSONField(name = "avatarUrl")
    public String avatarUrl;

    @JSONField(name = "products")
    public List<GoodsItem> products;

    @JSONField(name = "resources")
    public List<VideoUrlItem> resources;

    @JSONField(name = "videoDto")
    public VideoInfoDetail videoDto;

    /**
     * Has the same type as the payload inside InteractionData, so counts from either call are read
     * the same way.
     */
    @JSONField(name = "interactiveTotalNumDTO")
    public InteractionInfo interactiveTotalNumDTO;

    /**
     * The counts are kept as strings exactly as received, so callers parse them when they need
     * numbers.
     */
    public static class InteractionInfo implements Serializable {

        private static final long serialVersionUID = 7714791026355665440L;

        @JSONField(name = "commentsTotalNum")
        public String commentsTotalNum;

        @JSONField(name = "shareTotalNum")
        public String shareTotalNum;

        public void setCommentsTotalNum(String commentsTotalNum) {
            this.commentsTotalNum = commentsTotalNum;
        }

        public void setShareTotalNum(String shareTotalNum) {
            this.shareTotalNum = shareTotalNum;
        }

        public String getCommentsTotalNum() {
            return commentsTotalNum;
        }

        public String getShareTotalNum() {
            return shareTotalNum;
        }
    }

}
