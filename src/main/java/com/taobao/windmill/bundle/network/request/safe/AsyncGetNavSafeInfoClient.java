/*
 * Sends the navigation safety call, version 1.0, and binds the data object of a successful reply
 * to a SafeInfo; a failure reply always maps to null. Request settings stay as the base class
 * makes them, with no session or ecode flags added here.
 */
package com.taobao.windmill.bundle.network.request.safe;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.AsyncMtopRequestClient;
import com.taobao.windmill.bundle.network.MtopRequestListener;

/**
 * Asks the server whether another mini-app may be opened from this one (data: safe, appName,
 * appUrl).
 */
public class AsyncGetNavSafeInfoClient extends AsyncMtopRequestClient<SafeInfoRequestParams, SafeInfo> {

    public AsyncGetNavSafeInfoClient(SafeInfoRequestParams params, MtopRequestListener<SafeInfo> listener) {
        super(params, listener);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.miniapp.navigate.safe.get";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected SafeInfo configSuccessResponse(String data) {
        JSONObject json = data == null ? null : JSON.parseObject(data);
        JSONObject result = json == null ? null : json.getJSONObject("data");
        // The data object is written back to text and parsed into SafeInfo by field name, so
        // unknown keys are dropped and missing ones stay null; e.g. {"data":{"appName":"Demo"}}
        // sets only appName.
        return result == null ? null : JSON.parseObject(result.toJSONString(), SafeInfo.class);
    }

    @Override
    protected SafeInfo configFailureResponse(String data) {
        return null;
    }
}
