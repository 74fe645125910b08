/*
 * Builds and sends two login RPCs through the shared RpcService. The first exchanges a token and
 * token type for default login response data. The second requests app launch info, sending the
 * list from Utils.getAppList, the site, the SNS source and the last login entrance. Both methods
 * serialize request objects to JSON params, attach risk-control data from
 * SecurityGuardManagerWraper, and pass the typed response to the caller's callback. The lazily
 * created singleton has no instance state.
 */
package com.taobao.android.sns4android;

import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.model.AppLaunchInfoResponseData;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.request.TokenLoginRequest;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.taobao.android.sns4android.rpc.SNSListRequest;
import com.taobao.android.sns4android.util.Utils;

public class SNSRpcServiceImpl {
    private static SNSRpcServiceImpl SNSRpcServiceImpl;
    private static final String       TAG                = "Login.SNSRpcServiceImpl";

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SNSRpcServiceImpl getInstance() {
        if (SNSRpcServiceImpl == null) {
            SNSRpcServiceImpl = new SNSRpcServiceImpl();
        }
        return SNSRpcServiceImpl;
    }

    private SNSRpcServiceImpl() {
    }

    public void authTaobao(LoginParam param,
                           RpcRequestCallback callback) {
        // 1、build request
        RpcRequest request = new RpcRequest();
        request.API_NAME = "com.taobao.mtop.mloginService.topTokenLogin";
        request.VERSION = "1.0";

        TokenLoginRequest tokenLoginRequest = new TokenLoginRequest();
        // Base fields are filled before the token fields are copied; param is dereferenced here,
        // so a null param throws NullPointerException before any request is sent.
        tokenLoginRequest.buildBaseParam();
        tokenLoginRequest.token = param.token;
        tokenLoginRequest.tokenType = param.tokenType;
        request.addParam("tokenInfo",
                         JSON.toJSONString(tokenLoginRequest));
        request.addParam("riskControlInfo",
                         JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));

        // 2、send rpc
        RpcService service = ServiceFactory.getService(RpcService.class);
        // The reply is parsed as DefaultLoginResponseData and handed to callback, which receives
        // success or error.
        service.remoteBusiness(request,
                               DefaultLoginResponseData.class,
                               callback);
    }

    public void getAppLaunchInfo(String clientLastLoginEntrance,
                                 String snsSource,
                                 RpcRequestCallback callback) {
        RpcRequest request = new RpcRequest();
        request.API_NAME = "mtop.com.taobao.mloginService.appLaunch";
        request.VERSION = "1.0";

        SNSListRequest snsListRequest = new SNSListRequest();
        snsListRequest.snsAppList = Utils.getAppList();
        // A null or empty entrance leaves the field unset; otherwise it is lowercased, e.g.
        // "Alipay" is sent as "alipay".
        if (!TextUtils.isEmpty(clientLastLoginEntrance)) {
            snsListRequest.clientLastLoginEntrance = clientLastLoginEntrance.toLowerCase();
        }
        // The site comes from the global data provider, so it reflects whatever provider is
        // registered at call time.
        snsListRequest.site = DataProviderFactory.getDataProvider().getSite();
        snsListRequest.snsSource = snsSource;
        request.addParam("loginInfo",
                         JSON.toJSONString(snsListRequest));
        request.addParam("riskControlInfo",
                         JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));

        RpcService service = ServiceFactory.getService(RpcService.class);
        // Same transport as authTaobao, but the reply is parsed as AppLaunchInfoResponseData.
        service.remoteBusiness(request,
                               AppLaunchInfoResponseData.class,
                               callback);
    }
}
