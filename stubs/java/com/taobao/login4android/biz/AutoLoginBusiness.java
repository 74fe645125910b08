// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): the auto-login call:
// the saved auto-login token goes to the ApiProvider's auto-login API through LoginRpc (MTOP stand-in, gateway).
package com.taobao.login4android.biz;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.rpc.LoginRpc;
import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.login4android.Login;

import java.util.HashMap;
import java.util.Map;

public class AutoLoginBusiness {

    public void autoLogin(String oldSid, String loginTime, int site, String oldLoginTime, RpcRequestCallback callback) {
        LoginRpc.call(DataProviderFactory.getApiProvider().getAutoLoginApi(), params(oldSid, site), false, callback);
    }

    public void oldLogin(String oldSid, String loginTime, int site, String eventTrace, RpcRequestCallback callback) {
        Map<String, String> params = params(oldSid, site);
        params.put("eventTrace", eventTrace);
        LoginRpc.call(DataProviderFactory.getApiProvider().getAutoLoginApi(), params, false, callback);
    }

    private static Map<String, String> params(String oldSid, int site) {
        Map<String, String> params = new HashMap<>();
        params.put("token", Login.getLoginToken());
        params.put("userId", Login.getUserId());
        params.put("sid", oldSid);
        params.put("site", String.valueOf(site));
        return params;
    }

    public static void utAutoLoginFail(String userId, String oldSid, RpcResponse response) {
        Map<String, String> properties = new HashMap<>();
        properties.put("userId", userId);
        if (response != null) {
            properties.put("code", String.valueOf(response.code));
            properties.put("message", response.message);
        }
        UserTrackAdapter.sendUT("Page_Login", "AutoLogin_Fail", properties);
    }
}
