/*
 * Carries an app code as the request parameters for the app-info lookup and adds a fixed
 * sdk_version entry.
 */
package com.taobao.windmill.bundle.network.request.appinfo;

import com.taobao.windmill.bundle.network.RequestParams;

import java.util.HashMap;

public class AppCodeRequest extends RequestParams {
    public String appCode;

    public AppCodeRequest(String appCode) {
        this.appCode = appCode;
    }

    @Override
    public HashMap<String, String> toParamMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appCode", this.appCode);
        // The sdk_version value is a constant and does not come from the caller.
        map.put("sdk_version", "8");
        return map;
    }
}
