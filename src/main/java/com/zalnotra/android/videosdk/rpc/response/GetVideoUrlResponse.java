/*
 * Response for the video URL call. The base class supplies the common envelope, and fastjson fills
 * data from the JSON key data.
 */
package com.zalnotra.android.videosdk.rpc.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalnotra.android.videosdk.rpc.model.VideoUrlInfo;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 获取视频地址
 */
public class GetVideoUrlResponse extends BaseOutDo implements Serializable {

    private static final long serialVersionUID = -8539105711972172147L;

    @JSONField(name = "data")
    private VideoUrlInfo data;

    public void setData(VideoUrlInfo data) {
        this.data = data;
    }

    /**
     * Overrides the base getter so callers receive the payload typed as VideoUrlInfo.
     */
    @Override
    public VideoUrlInfo getData() {
        return data;
    }
}
