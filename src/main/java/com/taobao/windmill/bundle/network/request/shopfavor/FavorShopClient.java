/*
 * Sends the shop-follow call, version 1.0, with session and ecode flags set, and returns the JSON
 * text of a successful reply's data object. A failure reply always maps to null.
 */
package com.taobao.windmill.bundle.network.request.shopfavor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.AsyncMtopRequestClient;
import com.taobao.windmill.bundle.network.MtopRequestListener;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * Follows a shop for the signed-in user; answers the reply data.
 */
public class FavorShopClient extends AsyncMtopRequestClient<FavorShopParam, String> {

    public FavorShopClient(FavorShopParam params, MtopRequestListener<String> listener) {
        super(params, listener);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.miniapp.shop.favor";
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
    protected String configSuccessResponse(String data) {
        JSONObject json = data == null ? null : JSON.parseObject(data);
        JSONObject result = json == null ? null : json.getJSONObject("data");
        // Null passes through: no text or no data key gives null; e.g. {"data":{"ok":true}} yields
        // {"ok":true}.
        return result == null ? null : result.toJSONString();
    }

    @Override
    protected String configFailureResponse(String data) {
        return null;
    }
}
