// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves
// it): a small working sign-in service. It keeps the session in private preferences, sends its calls
// (password login, auto-login, logout) through the MTOP stand-in to the gateway with the API names the
// app's ApiProvider gives, shows the app's own login fragment in its login screen, and tells the app by
// local broadcasts (LoginAction names).
package com.ali.user.mobile.login;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.LoginRpc;

import java.util.HashMap;
import java.util.Map;

public class UserLoginServiceImpl {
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
}
