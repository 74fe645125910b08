/*
 * Shared base for the favourite add, check and remove clients. It starts the asynchronous call and
 * turns the JSON body into a Boolean for the listener; the subclasses supply the API name, and add
 * and remove also set request flags. A value is read only from data.result.
 */
package com.taobao.windmill.bundle.network.request.favor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.AsyncMtopRequestClient;
import com.taobao.windmill.bundle.network.MtopRequestListener;

public abstract class AbsFavorClient extends AsyncMtopRequestClient<FavorParams, Boolean> {

    public AbsFavorClient(FavorParams params, MtopRequestListener<Boolean> listener) {
        super(params, listener);
    }

    /**
     * 异步发起请求，结果通过listener回调
     */
    public void request() {
        executeAysnc();
    }

    @Override
    protected Boolean configSuccessResponse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        JSONObject jsonObject = JSON.parseObject(data);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        // An empty body or a missing or empty data object gives null, so "no answer" stays
        // distinct from false; a missing result key inside a non-empty data reads as false through
        // getBooleanValue.
        if (dataObject != null && !dataObject.isEmpty()) {
            return dataObject.getBooleanValue("result");
        }
        return null;
    }

    /**
     * Error bodies are not parsed, so the value here is always null.
     */
    @Override
    protected Boolean configFailureResponse(String data) {
        return null;
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }
}
