/*
 * Sends the goods-collect call, version 1.0, with session and ecode flags set, and reads
 * data.result of a successful reply as a boolean. A failure reply always maps to null.
 */
package com.taobao.windmill.bundle.network.request.goodscollect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.AsyncMtopRequestClient;
import com.taobao.windmill.bundle.network.MtopRequestListener;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * Collects an item for the signed-in user (data.result).
 */
public class CollectGoodsClient extends AsyncMtopRequestClient<CollectGoodsParam, Boolean> {

    public CollectGoodsClient(CollectGoodsParam params, MtopRequestListener<Boolean> listener) {
        super(params, listener);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.miniapp.goods.collect";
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
        // A missing result key reads as false, e.g. {"data":{}}; null comes only from no text or
        // no data object.
        return result == null ? null : result.getBooleanValue("result");
    }

    @Override
    protected Boolean configFailureResponse(String data) {
        return null;
    }
}
