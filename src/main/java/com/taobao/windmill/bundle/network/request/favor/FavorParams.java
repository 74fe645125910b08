/*
 * Request parameters for the favourite APIs: the mini app id plus fixed page and app names.
 */
package com.taobao.windmill.bundle.network.request.favor;

import java.util.HashMap;

import com.taobao.windmill.bundle.network.RequestParams;

public class FavorParams extends RequestParams {

    private String mAppId;

    public FavorParams(String appId) {
        mAppId = appId;
    }

    @Override
    public HashMap<String, String> toParamMap() {
        // A new map is built on each call; a null app id is stored as a null value under
        // miniapp_id rather than left out.
        HashMap<String, String> map = new HashMap<>();
        map.put("miniapp_id", mAppId);
        map.put("page_name", "miniapp_client_container");
        map.put("app_name", "miniapp_client_container");
        return map;
    }
}
