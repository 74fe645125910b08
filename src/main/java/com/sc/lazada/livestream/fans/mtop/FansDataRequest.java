/*
 * Requests follow-voucher data for one live room by sending its liveUuid, and turns the response's
 * data object into a FollowVoucherData with fastjson. The presenter uses the result to decide
 * whether to show the follow popup.
 */
package com.sc.lazada.livestream.fans.mtop;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.livestream.fans.model.FollowVoucherData;

public class FansDataRequest extends BaseMtopDataRequest {
    private String liveUuid;

    public FansDataRequest(String liveUuid, ResponseListener<FollowVoucherData> listener) {
        super(listener);

        this.liveUuid = liveUuid;
    }

    @Override
    protected String getApiName() {
        return "mtop.lazada.live.query.post";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected void fillParams(JSONObject params) {
        params.put("liveUuid", liveUuid);
    }

    @Nullable
    @Override
    protected Object parseResponse(JSONObject jsonObject) {
        return parseFansData(jsonObject);
    }

    @Nullable
    protected FollowVoucherData parseFansData(JSONObject jsonObject) {
        // If the response has no data key, result is null and toJSONString throws a
        // NullPointerException inside the success callback.
        JSONObject result = jsonObject.getJSONObject("data");
        return JSON.parseObject(result.toJSONString(), FollowVoucherData.class);
    }

    @Override
    protected boolean needLogin() {
        return true;
    }

}
