/*
 * Queries the same is-favourite API as CheckFavorClient, but maps the whole data object onto
 * FavorCheckResult, so the tip texts in its ext block reach the caller too. Both onSuccess and
 * onError pass the response to buildResponse and apply one rule to choose between
 * listener.onSuccess and listener.onFailure. As a result, an error response whose body still holds
 * data is delivered as a success.
 */
package com.taobao.windmill.bundle.network.request.favor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.AsyncMtopRequestClient;
import com.taobao.windmill.bundle.network.MtopRequestListener;
import com.taobao.windmill.service.IWMLAppService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 查询是否收藏的V2版本，返回FavorCheckResult对象
 */
public class CheckFavorClientV2 extends AsyncMtopRequestClient<FavorParams, FavorCheckResult> {

    public CheckFavorClientV2(FavorParams params, MtopRequestListener<FavorCheckResult> listener) {
        super(params, listener);
    }

    /**
     * 异步发起请求，结果通过listener回调
     */
    public void request() {
        executeAysnc();
    }

    @Override
    protected FavorCheckResult configSuccessResponse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        JSONObject jsonObject = JSON.parseObject(data);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        if (dataObject != null && !dataObject.isEmpty()) {
            // Re-serialises data to a string so fastjson can bind it to FavorCheckResult; fields
            // absent from the body stay null or false.
            return JSON.parseObject(dataObject.toJSONString(), FavorCheckResult.class);
        }
        return null;
    }

    /**
     * Parses the error body exactly like the success body, so a failure response that still
     * carries data can yield a result.
     */
    @Override
    protected FavorCheckResult configFailureResponse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        JSONObject jsonObject = JSON.parseObject(data);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        if (dataObject != null && !dataObject.isEmpty()) {
            return JSON.parseObject(dataObject.toJSONString(), FavorCheckResult.class);
        }
        return null;
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.miniapp.is.my.favor";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // With no listener set, the response is dropped and nothing else runs.
        MtopRequestListener listener = mRequestListenerRef;
        if (listener == null) {
            return;
        }

        try {
            IWMLAppService.AppResult result = buildResponse(mtopResponse);
            // Either the success flag or a non-null data is enough; for example, success false
            // with a parsed FavorCheckResult still goes to onSuccess.
            if (result.success || result.data != null) {
                listener.onSuccess(result.data);
            } else {
                listener.onFailure(mtopResponse);
            }
        } catch (Exception e) {
            listener.onFailure(mtopResponse);
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        // Same decision as onSuccess, so a failed call whose body parses to data is reported
        // through listener.onSuccess.
        MtopRequestListener listener = mRequestListenerRef;
        if (listener == null) {
            return;
        }

        try {
            IWMLAppService.AppResult result = buildResponse(mtopResponse);
            if (result.success || result.data != null) {
                listener.onSuccess(result.data);
            } else {
                listener.onFailure(mtopResponse);
            }
        } catch (Exception e) {
            listener.onFailure(mtopResponse);
        }
    }
}
