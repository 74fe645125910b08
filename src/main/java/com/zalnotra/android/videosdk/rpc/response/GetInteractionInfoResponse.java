/*
 * Response for the interaction-info call. The base class supplies the common envelope, and
 * fastjson fills data from the JSON key data.
 */
package com.zalnotra.android.videosdk.rpc.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalnotra.android.videosdk.rpc.model.InteractionData;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 获取互动数据
 */
public class GetInteractionInfoResponse extends BaseOutDo implements Serializable {

    private static final long serialVersionUID = -736162265403097463L;

    @JSONField(name = "data")
    private InteractionData data;

    public void setData(InteractionData data) {
        this.data = data;
    }

    /**
     * Overrides the base getter so callers receive the payload typed as InteractionData.
     */
    @Override
    public InteractionData getData() {
        return data;
    }
}
