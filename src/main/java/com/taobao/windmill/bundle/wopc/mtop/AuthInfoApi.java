/*
 * Overrides the SyncMtopRequestClient hooks for a synchronous mtop call that fetches what an
 * authorisation page shows for one app and scope. AuthInfoParams sends the app key, app id and
 * scope. The request carries the session and ecode flags. A success reply is copied field by field
 * into a ProtocolInfo2, which is returned as an AuthPageInfo. The failure path delegates to a
 * protected method that returns null.
 */
package com.taobao.windmill.bundle.wopc.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.RequestParams;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;
import com.taobao.windmill.bundle.wopc.model.AuthPageInfo;
import com.taobao.windmill.bundle.wopc.model.ProtocolInfo2;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

public class AuthInfoApi extends SyncMtopRequestClient<AuthInfoApi.AuthInfoParams, AuthPageInfo> {
    public AuthInfoApi(AuthInfoParams requestParams) {
        super(requestParams);
    }

    @Override
    protected void configMtopRequest(MtopRequest mtopRequest) {
        super.configMtopRequest(mtopRequest);
        mtopRequest.setNeedSession(true);
        mtopRequest.setNeedEcode(true);
    }

    @Override
    protected AuthPageInfo configSuccessResponse(String businessData) {
        return parseInfoResult(businessData);
    }

    /**
     * Parsing lives in this protected method so a subclass can change it while
     * configSuccessResponse stays the same.
     */
    protected AuthPageInfo parseInfoResult(String businessData) {
        JSONObject data = JSON.parseObject(businessData).getJSONObject("data");
        // Null when "data" is absent or empty, so every non-null result comes from a non-empty
        // data object.
        if (data == null || data.isEmpty()) return null;

        ProtocolInfo2 protocolInfo = new ProtocolInfo2();
        // Each getString yields null for a missing key, so a partial reply gives an object with
        // some null fields rather than an error.
        protocolInfo.userId = data.getString("userId");
        protocolInfo.title = data.getString("title");
        protocolInfo.logo = data.getString("logo");
        protocolInfo.protocolName = data.getString("protocolName");
        protocolInfo.protocolUrl = data.getString("protocolUrl");
        // authHint is kept as a raw JSON array, or null if the key is absent; its elements are not
        // parsed here.
        protocolInfo.authHint = data.getJSONArray("authHint");
        // ProtocolInfo2 is returned through its AuthPageInfo type, so callers that need these
        // fields must use the concrete type.
        return protocolInfo;
    }

    @Override
    protected AuthPageInfo configFailureResponse(String errorInfo) {
        return parseInfoFailure(errorInfo);
    }

    protected AuthPageInfo parseInfoFailure(String errorInfo) {
        // errorInfo is ignored and the result is always null.
        return null;
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.openlink.auth.info.get";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    public static class AuthInfoParams extends RequestParams {

        private String appKey;
        private String scope;
        private String appId;

        /**
         * Callers pass appId second and scope third; the order differs from the order the fields
         * are declared.
         */
        public AuthInfoParams(String appKey, String appId, String scope) {
            this.appKey = appKey;
            this.scope = scope;
            this.appId = appId;
        }

        @Override
        public HashMap<String, String> toParamMap() {
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("appKey", appKey);
            paramMap.put("appId", appId);
            paramMap.put("scope", scope);
            return paramMap;
        }
    }
}
