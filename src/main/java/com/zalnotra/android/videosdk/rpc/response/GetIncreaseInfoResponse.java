package com.zalnotra.android.videosdk.rpc.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalnotra.android.videosdk.rpc.model.InteractionData;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer to a share count increase: the video's interaction counts after the increase.
 */
public class GetIncreaseInfoResponse extends BaseOutDo implements Serializable {

    @JSONField(name = "data")
    private InteractionData data;

    public void setData(InteractionData data) {
        this.data = data;
    }

    @Override
    public InteractionData getData() {
        return data;
    }
}
