/*
 * Synchronous twin of AsyncGetFavListClient: it uses the same API, parameters and parsing, but it
 * takes no listener and extends SyncMtopRequestClient. Any change to the response shape must be
 * mirrored in both classes.
 */
package com.taobao.windmill.bundle.network.request.favorlist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;

/**
 * 查询收藏列表
 **/
public class FavListLegacyClient extends SyncMtopRequestClient<FavListParams, FavListResult> {

    public FavListLegacyClient(String nextIndex, int pageSize, int bizTypeCode) {
        super(new FavListParams(nextIndex, pageSize, bizTypeCode));
    }

    @Override
    protected FavListResult configSuccessResponse(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(s);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        // Both data and data.result must be non-empty; for example, {"data":{"result":{}}} gives
        // null, not an empty FavListResult.
        if (dataObject != null && !dataObject.isEmpty()) {
            JSONObject result = dataObject.getJSONObject("result");
            if (result != null && !result.isEmpty()) {
                return JSON.parseObject(result.toJSONString(), FavListResult.class);
            }
        }
        return null;
    }

    /**
     * Failure bodies are not parsed, so the value is always null.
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
