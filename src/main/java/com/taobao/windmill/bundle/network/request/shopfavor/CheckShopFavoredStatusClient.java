/*
 * Sends the shop-followed check, version 1.0, with session and ecode flags set, and reduces a
 * successful reply to the boolean at data.result. A failure reply always maps to null.
 */
package com.taobao.windmill.bundle.network.request.shopfavor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.AsyncMtopRequestClient;
import com.taobao.windmill.bundle.network.MtopRequestListener;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * Whether the signed-in user follows a shop (data.result).
 */
public class CheckShopFavoredStatusClient extends AsyncMtopRequestClient<CheckShopFavoredParam, Boolean> {

    public CheckShopFavoredStatusClient(CheckShopFavoredParam params, MtopRequestListener<Boolean> listener) {
        super(params, listener);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.miniapp.shop.favor.check";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected void configMtopRequest(MtopRequest request) {
        // Base settings first, then the two flags on top.
        super.configMtopRequest(request);
        request.setNeedEcode(true);
        request.setNeedSession(true);
    }

    @Override
    protected Boolean configSuccessResponse(String data) {
        JSONObject json = data == null ? null : JSON.parseObject(data);
        JSONObject result = json == null ? null : json.getJSONObject("data");
        // A missing result key reads as false, e.g. {"data":{}} gives false, while no text or no
        // data object gives null, so null and false mean different things.
        return result == null ? null : result.getBooleanValue("result");
    }

    @Override
    protected Boolean configFailureResponse(String data) {
        return null;
    }
}
