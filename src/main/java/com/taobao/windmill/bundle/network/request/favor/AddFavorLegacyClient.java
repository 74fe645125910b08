/*
 * Blocking counterpart of AddFavorClient: it calls the same add API with the same flags, but it
 * extends SyncMtopRequestClient with a raw type and takes no listener. Its parsing copies
 * AbsFavorClient line for line, so a change to the response format must be made in both places.
 */
package com.taobao.windmill.bundle.network.request.favor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * 添加收藏
 **/
public class AddFavorLegacyClient extends SyncMtopRequestClient {

    public AddFavorLegacyClient(FavorParams params) {
        super(params);
    }

    @Override
    public String getApiName() {
        return API();
    }

    @Override
    protected void configMtopRequest(MtopRequest request) {
        // Same ecode and session requirements as AddFavorClient.
        super.configMtopRequest(request);
        request.setNeedEcode(true);
        request.setNeedSession(true);
    }

    @Override
    protected Boolean configSuccessResponse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        JSONObject jsonObject = JSON.parseObject(data);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        // data.result is returned only when data is a non-empty object; an empty body or missing
        // data gives null, and a missing result key gives false.
        if (dataObject != null && !dataObject.isEmpty()) {
            return dataObject.getBooleanValue("result");
        }
        return null;
    }

    @Override
    protected Boolean configFailureResponse(String data) {
        return null;
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    public static String API() {
        return "mtop.taobao.miniapp.user.add.favorite";
    }
}
