/*
 * Fetches the details of one live room from version 1.1 of its API, sending liveUuid and an action
 * code supplied by the caller, and parses the response's data object into a LiveVideoInfo. The
 * presenter runs it when a page is shown and on auth success. From the result it reads the view
 * count, the like count, the uuid and the stream info.
 */
package com.sc.lazada.livestream.fans.mtop;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.sdk.model.common.LiveVideoInfo;

public class LiveDetailRequest extends BaseMtopDataRequest {
    private String liveUuid;
    private int action;

    public LiveDetailRequest(String liveUuid, int action, ResponseListener<LiveVideoInfo> listener) {
        super(listener);

        this.liveUuid = liveUuid;
        this.action = action;
    }

    @Override
    protected String getApiName() {
        return "mtop.lazada.live.query";
    }

    @Override
    protected String getApiVersion() {
        return "1.1";
    }

    @Override
    protected void fillParams(JSONObject params) {
        params.put("liveUuid", liveUuid);
        // action is passed through unchanged; the presenter takes it from
        // IViewPagerInfo.getAction.
        params.put("action", action);
    }

    @Nullable
    @Override
    protected Object parseResponse(JSONObject jsonObject) {
        return parseLiveDetail(jsonObject);
    }

    @Nullable
    protected LiveVideoInfo parseLiveDetail(JSONObject jsonObject) {
        JSONObject result = jsonObject.getJSONObject("data");
        return JSON.parseObject(result.toJSONString(), LiveVideoInfo.class);
    }

    @Override
    protected boolean needLogin() {
        return true;
    }
}
