/*
 * Response for the video info call. The base class supplies the common envelope, and fastjson
 * fills data from the JSON key data.
 */
package com.zalnotra.android.videosdk.rpc.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalnotra.android.videosdk.rpc.model.VideoInfo;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 获取视频信息
 */
public class GetVideoInfoResponse extends BaseOutDo implements Serializable {

    private static final long serialVersionUID = 7957550630036124243L;

    @JSONField(name = "data")
    private VideoInfo data;

    public void setData(VideoInfo data) {
        this.data = data;
    }

    /**
     * Overrides the base getter so callers receive the payload typed as VideoInfo.
     */
    @Override
    public VideoInfo getData() {
        return data;
    }
}
