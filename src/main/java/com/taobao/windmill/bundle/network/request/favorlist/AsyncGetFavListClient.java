/*
 * Asynchronous client that fetches one page of the user's favourite list. The constructor builds
 * FavListParams from the paging cursor, page size and business type code. The listener then
 * receives a FavListResult bound from data.result of the response.
 */
package com.taobao.windmill.bundle.network.request.favorlist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.AsyncMtopRequestClient;
import com.taobao.windmill.bundle.network.MtopRequestListener;

/**
 * 查询收藏列表
 **/
public class AsyncGetFavListClient extends AsyncMtopRequestClient<FavListParams, FavListResult> {

    public AsyncGetFavListClient(String nextIndex, int pageSize, int bizTypeCode,
        MtopRequestListener listener) {
        // The caller passes raw values, and this client wraps them in FavListParams itself.
        super(new FavListParams(nextIndex, pageSize, bizTypeCode), listener);
    }

    @Override
    protected FavListResult configSuccessResponse(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(s);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        // The nested result object is re-serialised and bound to FavListResult; an empty body, or
        // a missing or empty data or result, gives null.
        if (dataObject != null && !dataObject.isEmpty()) {
            JSONObject result = dataObject.getJSONObject("result");
            if (result != null && !result.isEmpty()) {
                return JSON.parseObject(result.toJSONString(), FavListResult.class);
            }
        }
        return null;
    }

    /**
     * Failure bodies are not parsed, so no value is produced.
     */
    @Override
    protected FavListResult configFailureResponse(String s) {
        return null;
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.miniapp.user.favorite.list";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }
}
