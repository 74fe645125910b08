/*
 * Asynchronous client that fetches information for the mini app given in ServiceAccountParams and
 * hands the listener only the name string found at data.result.name.
 */
package com.taobao.windmill.bundle.network.request.favor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.AsyncMtopRequestClient;
import com.taobao.windmill.bundle.network.MtopRequestListener;

public class GetServiceAccountInfoClient extends AsyncMtopRequestClient<ServiceAccountParams, String> {

    public GetServiceAccountInfoClient(ServiceAccountParams params, MtopRequestListener<String> listener) {
        super(params, listener);
    }

    @Override
    public String getApiName() {
        return API();
    }

    @Override
    protected String configSuccessResponse(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(s);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        // Both data and data.result must be non-empty objects; otherwise, or when name is absent,
        // the value is null. For example, {"data":{"result":{"name":"x"}}} yields "x", while
        // {"data":{"result":{}}} yields null.
        if (dataObject != null && !dataObject.isEmpty()) {
            JSONObject result = dataObject.getJSONObject("result");
            if (result != null && !result.isEmpty()) {
                return result.getString("name");
            }
        }
        return null;
    }

    public static String API() {
        return "mtop.taobao.miniapp.relative.notify.info.get";
    }

    /**
     * Error bodies are not parsed; the value is always null.
     */
    @Override
    protected String configFailureResponse(String s) {
        return null;
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }
}
