/*
 * Wraps a video's interaction counts under the JSON key data, with a getter and setter for
 * fastjson binding.
 */
package com.zalnotra.android.videosdk.rpc.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 互动数据
 */
public class InteractionData implements Serializable {

    private static final long serialVersionUID = -1719277858209205797L;

    @JSONField(name = "data")
    public VideoInfo.InteractionInfo data;

    public void setData(VideoInfo.InteractionInfo data) {
        this.data = data;
    }

    public VideoInfo.InteractionInfo getData() {
        return data;
    }
}
