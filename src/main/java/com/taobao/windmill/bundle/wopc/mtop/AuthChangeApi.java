/*
 * Overrides the SyncMtopRequestClient hooks for a synchronous mtop call that sends changes to a
 * mini app's scope authorisations. AuthChangeParams sends the diff string and access token. The
 * request carries the session and ecode flags, and the remote-business object also gets ake(). A
 * success reply is reduced to its data.scopeLatestStatus object. The failure hook returns null,
 * the same value a success reply without that object produces.
 */
package com.taobao.windmill.bundle.wopc.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.RequestParams;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

public class AuthChangeApi
        extends SyncMtopRequestClient<AuthChangeApi.AuthChangeParams, JSONObject> {
    public AuthChangeApi(AuthChangeParams requestParams) {
        super(requestParams);
    }

    @Override
    protected void configMtopRequest(MtopRequest mtopRequest) {
        super.configMtopRequest(mtopRequest);
        mtopRequest.setNeedSession(true);
        mtopRequest.setNeedEcode(true);
    }

    @Override
    protected void configRemoteBusiness(com.taobao.tao.remotebusiness.a_2 mtopBusiness) {
        super.configRemoteBusiness(mtopBusiness);
        mtopBusiness.ake();
    }

    @Override
    protected JSONObject configSuccessResponse(String businessData) {
        JSONObject data = JSON.parseObject(businessData).getJSONObject("data");
        // An absent or empty "data" gives null. Otherwise getJSONObject gives null when
        // "scopeLatestStatus" is missing, so callers get null in both cases.
        if (data == null || data.isEmpty()) return null;
        return data.getJSONObject("scopeLatestStatus");
    }

    @Override
    protected JSONObject configFailureResponse(String errorInfo) {
        // Callers cannot tell this null from a success reply that lacks scopeLatestStatus.
        return null;
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.miniapp.auth.change";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    public static class AuthChangeParams extends RequestParams {

        private String scopeAuthDiffs;
        private String accessToken;

        public AuthChangeParams(String scopeAuthDiffs, String accessToken) {
            this.scopeAuthDiffs = scopeAuthDiffs;
            this.accessToken = accessToken;
        }

        @Override
        public HashMap<String, String> toParamMap() {
            // scopeAuthDiffs is sent as the caller built it; its format is not checked here.
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("scopeAuthDiffs", scopeAuthDiffs);
            paramMap.put("accessToken", accessToken);
            return paramMap;
        }
    }
}
