/*
 * Overrides the SyncMtopRequestClient hooks for a synchronous mtop call that checks which scopes
 * are authorised for an app key and access token. The request uses the session and ecode flags
 * plus ake() on the remote-business object. A success reply yields the data.authStatus object or
 * null. A failure yields a small non-null object naming the API, so the two outcomes stay
 * distinguishable.
 */
package com.taobao.windmill.bundle.wopc.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.RequestParams;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

public class AuthCheckApi
        extends SyncMtopRequestClient<AuthCheckApi.AuthCheckParams, JSONObject> {
    public AuthCheckApi(AuthCheckParams requestParams) {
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
        // ake() is applied after the superclass has configured the remote-business object.
        mtopBusiness.ake();
    }

    @Override
    protected JSONObject configSuccessResponse(String businessData) {
        JSONObject data = JSON.parseObject(businessData).getJSONObject("data");
        if (data == null || data.isEmpty()) return null;
        // Null when "data" is absent or empty, or when it has no "authStatus" object.
        return data.getJSONObject("authStatus");
    }

    @Override
    protected JSONObject configFailureResponse(String errorInfo) {
        // Failure never returns null: the result holds a single "api" entry whose value is
        // getApiName(), and nothing from errorInfo is kept.
        JSONObject errorWrapper = new JSONObject();
        errorWrapper.put("api", getApiName());
        return errorWrapper;
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.miniapp.auth.check";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    public static class AuthCheckParams extends RequestParams {

        private String appKey;
        private String scopes;
        private String accessToken;

        public AuthCheckParams(String appKey, String scopes, String accessToken) {
            this.appKey = appKey;
            this.scopes = scopes;
            this.accessToken = accessToken;
        }

        @Override
        public HashMap<String, String> toParamMap() {
            HashMap<String, String> paramMap = new HashMap<>();
            // This parameter key is all lower case ("appkey"), unlike the "appKey" key used by the
            // other request classes here.
            paramMap.put("appkey", appKey);
            paramMap.put("scopes", scopes);
            paramMap.put("accessToken", accessToken);
            return paramMap;
        }
    }
}
