// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves
// it): a small working sign-in service. It keeps the session in private preferences, sends its calls
// (password login, auto-login, logout) through the MTOP stand-in to the gateway with the API names the
// app's ApiProvider gives, shows the app's own login fragment in its login screen, and tells the app by
// local broadcasts (LoginAction names).
package com.ali.user.mobile.rpc;

import android.os.Handler;
import android.os.Looper;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/** Sends one login-SDK call through MTOP (to the gateway) and turns the reply into an RpcResponse. */
public class LoginRpc {
    public static final int SUCCESS = 3000;
    public static final int SYSTEM_ERROR = 7;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** Synchronous call: ret SUCCESS gives code 3000 and actionType "SUCCESS" with the parsed session. */
    public static DefaultLoginResponseData call(String api, Map<String, String> params, boolean needSession) {
        DefaultLoginResponseData result = new DefaultLoginResponseData();
        if (api == null) {
            result.code = SYSTEM_ERROR;
            result.message = "no api";
            return result;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion("1.0");
        request.setNeedEcode(needSession);
        request.setNeedSession(needSession);
        request.setData(new JSONObject(params).toString());
        MtopResponse response = Mtop.instance(DataProviderFactory.getApplicationContext())
                .c(request, DataProviderFactory.getDataProvider().getTTID())
                .b(MethodEnum.POST)
                .syncRequest();
        if (response == null || response.isNetworkError() || response.isSystemError()) {
            result.code = SYSTEM_ERROR;
            result.message = response == null ? "no response" : response.getRetMsg();
            return result;
        }
        if (!response.isApiSuccess()) {
            result.code = -1;
            result.msgCode = response.getRetCode();
            result.message = response.getRetMsg();
            return result;
        }
        result.code = SUCCESS;
        result.actionType = "SUCCESS";
        result.returnValue = parse(response.getDataJsonObject());
        return result;
    }

    static LoginReturnData parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        JSONObject value = data.optJSONObject("returnValue");
        if (value == null) {
            value = data;
        }
        LoginReturnData r = new LoginReturnData();
        r.sid = opt(value, "sid");
        r.userId = opt(value, "userId");
        r.nick = opt(value, "nick");
        r.email = opt(value, "email");
        r.phone = opt(value, "phone");
        r.userName = opt(value, "userName");
        r.headPicLink = opt(value, "headPicLink");
        r.autoLoginToken = opt(value, "autoLoginToken");
        r.deviceTokenKey = opt(value, "deviceTokenKey");
        r.expires = value.optLong("expires");
        r.site = value.optInt("site");
        JSONArray cookies = value.optJSONArray("cookies");
        if (cookies != null) {
            r.cookies = new String[cookies.length()];
            for (int i = 0; i < cookies.length(); i++) {
                r.cookies[i] = cookies.optString(i);
            }
        }
        return r;
    }

    private static String opt(JSONObject o, String key) {
        return o.has(key) && !o.isNull(key) ? o.optString(key) : null;
    }

    /** Asynchronous call; the callback runs on the main thread. */
    public static void call(final String api, final Map<String, String> params, final boolean needSession,
                            final RpcRequestCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final DefaultLoginResponseData response = call(api, params, needSession);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (response.code == SUCCESS) {
                            callback.onSuccess(response);
                        } else if (response.code == SYSTEM_ERROR) {
                            callback.onSystemError(api, response);
                        } else {
                            callback.onError(api, response);
                        }
                    }
                });
            }
        });
    }
}
