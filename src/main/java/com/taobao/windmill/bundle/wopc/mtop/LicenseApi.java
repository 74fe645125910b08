/*
 * Overrides the SyncMtopRequestClient hooks for a synchronous mtop call that fetches the license
 * data for one app key. The request keeps the superclass defaults, because configMtopRequest is
 * not overridden. A non-empty data object is passed to LicenseParser.fromJson to build a
 * LicenseStore. Failure gives null through a protected method.
 */
package com.taobao.windmill.bundle.wopc.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.RequestParams;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;
import com.taobao.windmill.bundle.wopc.model.LicenseStore;
import com.taobao.windmill.bundle.wopc.utils.LicenseParser;

import java.util.HashMap;

public class LicenseApi extends SyncMtopRequestClient<LicenseApi.LicenseParams, LicenseStore> {
    public LicenseApi(LicenseParams requestParams) {
        super(requestParams);
    }

    @Override
    protected LicenseStore configSuccessResponse(String businessData) {
        return parseLicenseResult(businessData);
    }

    protected LicenseStore parseLicenseResult(String businessData) {
        JSONObject data = JSON.parseObject(businessData).getJSONObject("data");
        // An absent or empty "data" returns null before the parser is called, so fromJson only
        // receives a non-empty object.
        if (data == null || data.isEmpty()) return null;
        return LicenseParser.fromJson(data);
    }

    @Override
    protected LicenseStore configFailureResponse(String errorInfo) {
        return parseLicenseFailure(errorInfo);
    }

    protected LicenseStore parseLicenseFailure(String errorInfo) {
        // Always null; errorInfo is not used.
        return null;
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.miniapp.license.get";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    public static class LicenseParams extends RequestParams {

        /**
         * A public, mutable field; toParamMap reads its current value at the time it is called.
         */
        public String appkey;

        public LicenseParams(String appkey) {
            this.appkey = appkey;
        }

        @Override
        public HashMap<String, String> toParamMap() {
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("appkey", appkey);
            // The key is "appkey" in lower case, sent together with a fixed "domain" value.
            paramMap.put("domain", "snipcode.example");
            return paramMap;
        }
    }
}
