// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves
// it): a small working sign-in service. It keeps the session in private preferences, sends its calls
// (password login, auto-login, logout) through the MTOP stand-in to the gateway with the API names the
// app's ApiProvider gives, shows the app's own login fragment in its login screen, and tells the app by
// local broadcasts (LoginAction names).
package com.ali.user.mobile.login;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.model.ApplySsoTokenResponseData;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.LoginRpc;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

public class UserLoginServiceImpl {
    public static final String API_APPLY_SSO_TOKEN = "mtop.global.user.login.sdk.applySsoToken";
    private static final UserLoginServiceImpl instance = new UserLoginServiceImpl();

    public static UserLoginServiceImpl getInstance() {
        return instance;
    }

    /** Password sign-in: loginId and password go to the ApiProvider's password-login API. */
    public void pwdLogin(LoginParam param, RpcRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("loginId", param.loginAccount);
        params.put("password", param.loginPassword);
        if (param.externParams != null) {
            params.putAll(param.externParams);
        }
        LoginRpc.call(DataProviderFactory.getApiProvider().getPwdLoginApi(), params, false, callback);
    }

    /** SMS sign-in with the code sent by sendSmsCode. */
    public void smsLogin(LoginParam param, RpcRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", param.loginAccount);
        params.put("smsCode", param.smsCode);
        LoginRpc.call(DataProviderFactory.getApiProvider().getSmsLoginApi(), params, false, callback);
    }

    public void sendSmsCode(String phone, RpcRequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        LoginRpc.call(DataProviderFactory.getApiProvider().getLoginSmsSendApi(), params, false, callback);
    }

    /** Asks for a single-sign-on token that lets the app at ssoScheme sign the user in. */
    public void applyAuthToken(String visitScheme, String ssoScheme, String userId, RpcRequestCallback callback) {
        RpcRequest request = new RpcRequest();
        request.API_NAME = API_APPLY_SSO_TOKEN;
        request.VERSION = "1.0";
        request.NEED_SESSION = true;
        request.NEED_ECODE = true;
        request.addParam("userId", userId);
        request.addParam("visitScheme", visitScheme);
        request.addParam("targetScheme", ssoScheme);
        ServiceFactory.getService(RpcService.class).remoteBusiness(request, ApplySsoTokenResponseData.class, callback);
    }
}
