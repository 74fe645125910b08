/*
 * Sends the footprint call, version 1.0, with session and ecode flags set, and turns a successful
 * reply into the JSON text of its data object. A failure reply always maps to null.
 */
package com.taobao.windmill.bundle.network.request.footprint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.AsyncMtopRequestClient;
import com.taobao.windmill.bundle.network.MtopRequestListener;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * Records that the signed-in user opened a mini-app.
 */
public class AddFootprintClient extends AsyncMtopRequestClient<AddFootprintParams, String> {

    public AddFootprintClient(AddFootprintParams params, MtopRequestListener<String> listener) {
        super(params, listener);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.miniapp.footprint.add";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected void configMtopRequest(MtopRequest request) {
        // Base settings are applied first, then the two flags are added on top.
        super.configMtopRequest(request);
        request.setNeedEcode(true);
        request.setNeedSession(true);
    }

    @Override
    protected String configSuccessResponse(String data) {
        // Null passes through each step, so no text or no data key gives null; e.g.
        // {"data":{"k":1}} yields {"k":1}.
        JSONObject json = data == null ? null : JSON.parseObject(data);
        JSONObject result = json == null ? null : json.getJSONObject("data");
        return result == null ? null : result.toJSONString();
    }

    @Override
    protected String configFailureResponse(String data) {
        return null;
    }
}
