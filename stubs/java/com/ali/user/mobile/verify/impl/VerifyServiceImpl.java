// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): identity
// verification calls, sent by RpcService through the MTOP stand-in to the gateway.
package com.ali.user.mobile.verify.impl;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.verify.model.GetVerifyUrlResponse;
import com.ali.user.mobile.verify.model.VerifyParam;
import com.ali.user.mobile.verify.model.VerifyTokenConsumedResponse;

public class VerifyServiceImpl {
    public static final String API_VERIFY_URL = "mtop.global.user.verify.sdk.getVerifyUrl";
    public static final String API_NON_LOGIN_VERIFY_URL = "mtop.global.user.verify.sdk.getNonLoginVerifyUrl";
    public static final String API_CONSUME_TOKEN = "mtop.global.user.verify.sdk.consumeIvToken";
    private static final VerifyServiceImpl instance = new VerifyServiceImpl();

    public static VerifyServiceImpl getInstance() {
        return instance;
    }

    /** Signed in: asks for the verification page of the scene (or a token when none is needed). */
    public void getIdentityVerificationUrl(VerifyParam param, RpcRequestCallback callback) {
        send(API_VERIFY_URL, true, param, GetVerifyUrlResponse.class, callback);
    }

    /** Not signed in: the same for the given user. */
    public void getNonLoginVerfiyUrl(VerifyParam param, RpcRequestCallback callback) {
        send(API_NON_LOGIN_VERIFY_URL, false, param, GetVerifyUrlResponse.class, callback);
    }

    /** Not signed in: hands the token the verification page gave back to the server. */
    public void goNonLoginConsume(VerifyParam param, RpcRequestCallback callback) {
        send(API_CONSUME_TOKEN, false, param, VerifyTokenConsumedResponse.class, callback);
    }

    private static void send(String api, boolean needSession, VerifyParam param,
                             Class<? extends com.ali.user.mobile.rpc.RpcResponse> type, RpcRequestCallback callback) {
        RpcRequest request = new RpcRequest();
        request.API_NAME = api;
        request.VERSION = "1.0";
        request.NEED_SESSION = needSession;
        request.NEED_ECODE = needSession;
        request.requestSite = param.fromSite;
        request.addParam("userId", param.userId);
        request.addParam("scene", param.actionType);
        request.addParam("ivToken", param.ivToken);
        request.addParam("deviceTokenKey", param.deviceTokenKey);
        request.addParam("site", String.valueOf(param.fromSite));
        ServiceFactory.getService(RpcService.class).remoteBusiness(request, type, callback);
    }
}
