/*
 * Parameters for GetServiceAccountInfoClient: only the mini app id, sent as miniapp_id, without
 * the page and app names that FavorParams adds.
 */
package com.taobao.windmill.bundle.network.request.favor;

import java.util.HashMap;

import com.taobao.windmill.bundle.network.RequestParams;

public class ServiceAccountParams extends RequestParams {

    private String mAppId;

    public ServiceAccountParams(String appId) {
        mAppId = appId;
    }

    @Override
    public HashMap<String, String> toParamMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("miniapp_id", mAppId);
        return map;
    }
}
