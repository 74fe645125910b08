/*
 * Asynchronous client for the task-complete API that gives the listener the raw data object of a
 * successful response.
 */
package com.taobao.windmill.bundle.network.request.bonus;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.AsyncMtopRequestClient;
import com.taobao.windmill.bundle.network.MtopRequestListener;

public class AsyncFinishBonusTaskClient extends AsyncMtopRequestClient<BonusTaskRequest, JSONObject> {
    public AsyncFinishBonusTaskClient(BonusTaskRequest params, MtopRequestListener<JSONObject> listener) {
        super(params, listener);
    }

    @Override
    protected JSONObject configSuccessResponse(String response) {
        // Empty text, a missing data key or an empty data object all give null, so listeners must
        // handle null even on success.
        if(TextUtils.isEmpty(response)){
            return null;
        }
        JSONObject result = JSON.parseObject(response).getJSONObject("data");
        if(result == null || result.isEmpty()){
            return null;
        }
        return result;
    }

    @Override
    protected JSONObject configFailureResponse(String errorMsg) {
        // Failure bodies are discarded, so the result is always null.
        return null;
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.miniapp.task.complete";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

}
