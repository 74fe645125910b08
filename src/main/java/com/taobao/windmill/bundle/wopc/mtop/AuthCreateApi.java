/*
 * Overrides the SyncMtopRequestClient hooks for a synchronous mtop call that creates an access
 * token for an app key and a set of scopes. AuthCreateParams sends the key, a fixed domain value
 * and the scopes. The request uses the session and ecode flags plus ake() on the remote-business
 * object. The success and failure hooks delegate to protected parse methods, which a subclass can
 * override. A success reply becomes an AccessToken2 holding the token string and its expiration
 * time.
 */
package com.taobao.windmill.bundle.wopc.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.RequestParams;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;
import com.taobao.windmill.bundle.wopc.model.AccessToken2;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

public class AuthCreateApi extends SyncMtopRequestClient<AuthCreateApi.AuthCreateParams, AccessToken2> {
    public AuthCreateApi(AuthCreateParams requestParams) {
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
    protected AccessToken2 configSuccessResponse(String businessData) {
        // Parsing is kept in a separate protected method so that a subclass can replace it without
        // overriding the hook.
        return parseCreateResult(businessData);
    }

    protected AccessToken2 parseCreateResult(String businessData) {
        JSONObject data = JSON.parseObject(businessData).getJSONObject("data");
        // Null when "data" is absent or empty; no AccessToken2 is created in that case.
        if (data == null || data.isEmpty()) return null;

        AccessToken2 accessToken = new AccessToken2();
        // Null if the reply has no "accessToken" key; the object is still returned.
        accessToken.accessToken = data.getString("accessToken");
        // getLongValue yields 0 when "expirationTime" is missing or null, so a result can carry a
        // token with expirationTime 0.
        accessToken.expirationTime = data.getLongValue("expirationTime");
        return accessToken;
    }

    @Override
    protected AccessToken2 configFailureResponse(String errorInfo) {
        return parseCreateFailure(errorInfo);
    }

    protected AccessToken2 parseCreateFailure(String errorInfo) {
        // Failure always yields null here; errorInfo is ignored.
        return null;
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.miniapp.auth.create";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    public static class AuthCreateParams extends RequestParams {

        private String appKey;
        private String scopes;

        public AuthCreateParams(String appKey, String scopes) {
            this.appKey = appKey;
            this.scopes = scopes;
        }

        @Override
        public HashMap<String, String> toParamMap() {
            HashMap<String, String> paramMap = new HashMap<>();
            // Scopes are sent under "authScopes", not "scopes", and "domain" is the same constant
            // on every request.
            paramMap.put("appKey", appKey);
            paramMap.put("domain", "snipcode.example");
            paramMap.put("authScopes", scopes);
            return paramMap;
        }
    }
}
