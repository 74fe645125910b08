/*
 * Overrides the SyncMtopRequestClient hooks for one synchronous mtop call that invalidates an
 * access token. AccessTokenInvalidParams supplies the app key and token as a parameter map.
 * configMtopRequest adds the session and ecode flags. The reply is reduced to a Boolean: true only
 * when data.result reads as true, false for any other success body, and null from the failure
 * hook, so callers can tell a failed call from a negative answer.
 */
package com.taobao.windmill.bundle.wopc.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.RequestParams;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

public class AccessTokenInvalidApi
        extends SyncMtopRequestClient<AccessTokenInvalidApi.AccessTokenInvalidParams, Boolean> {
    public AccessTokenInvalidApi(AccessTokenInvalidParams requestParams) {
        super(requestParams);
    }

    @Override
    protected void configMtopRequest(MtopRequest mtopRequest) {
        super.configMtopRequest(mtopRequest);
        // Both flags are set after the superclass setup, so these values take the place of any it
        // applied.
        mtopRequest.setNeedSession(true);
        mtopRequest.setNeedEcode(true);
    }

    @Override
    protected Boolean configSuccessResponse(String businessData) {
        // A reply without a "data" object gives null here, which the next line turns into false.
        JSONObject data = JSON.parseObject(businessData).getJSONObject("data");
        if (data == null || data.isEmpty()) return false;
        // Any exception while reading "result" is caught and also ends as false.
        try {
            // Boolean.parseBoolean ignores case, so "TRUE" gives true, while "1", "yes" or a
            // missing key all give false.
            if (data.containsKey("result") && Boolean.parseBoolean(data.getString("result"))) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    protected Boolean configFailureResponse(String errorInfo) {
        // Null on failure keeps it apart from the false a success reply can give.
        return null;
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.openlink.auth.accesstoken.invalid";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    public static class AccessTokenInvalidParams extends RequestParams {

        private String accessToken;
        private String appKey;

        /**
         * Argument order is appKey then accessToken; both are stored as given, and null values go
         * into the map unchanged.
         */
        public AccessTokenInvalidParams(String appKey, String accessToken) {
            this.accessToken = accessToken;
            this.appKey = appKey;
        }

        @Override
        public HashMap<String, String> toParamMap() {
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("appKey", appKey);
            paramMap.put("accessToken", accessToken);
            return paramMap;
        }
    }
}
