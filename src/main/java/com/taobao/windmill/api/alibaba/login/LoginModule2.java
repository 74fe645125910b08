/*
 * Implements the account bridge hooks using the Login library. doLogin answers asynchronously: it
 * registers a broadcast receiver that holds the JS callback, then starts login, and the receiver
 * resolves the callback once an outcome broadcast arrives. isLogin, doLogout and getUserInfo
 * answer directly from Login's current state.
 */
package com.taobao.windmill.api.alibaba.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.windmill.api.basic.account.AccountBridge;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.HashMap;
import java.util.Map;

public class LoginModule2 extends AccountBridge {

    @Override
    protected void doLogin(@Nullable Map<String, Object> param, JSInvokeContext cb) {
        // The receiver is registered before login starts, so an outcome broadcast sent right away
        // is not missed.
        LoginReceiver receiver = new LoginReceiver(cb);
        LoginBroadcastHelper.registerLoginReceiver(cb.getContext(), receiver);
        Login.login(true);
    }

    @Override
    protected boolean isLogin(@Nullable Map<String, Object> param) {
        // Logged in means a session id is present, whatever its value.
        return Login.getSid() != null;
    }

    @Override
    protected void doLogout(@Nullable Map<String, Object> param, JSInvokeContext cb) {
        Login.logout(false);
        // Reports success straight away with an empty map, without waiting for a logout broadcast.
        cb.success(new HashMap());
    }

    @Override
    protected JSONObject getUserInfo(@Nullable Map<String, Object> param) {
        // Holds only nick and userId; either value may be null if no user is logged in.
        JSONObject wvCallBackContext = new JSONObject();
        wvCallBackContext.put("nick", Login.getNick());
        wvCallBackContext.put("userId", Login.getUserId());
        return wvCallBackContext;
    }

    private static class LoginReceiver extends BroadcastReceiver {
        private JSInvokeContext invokeContext;
        LoginReceiver(JSInvokeContext callBackContext) {
            this.invokeContext = callBackContext;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // If the action names no LoginAction constant, valueOf throws. Other constants match
            // no case and leave the receiver registered.
            switch (LoginAction.valueOf(action)) {
                case NOTIFY_LOGIN_CANCEL:
                case NOTIFY_LOGIN_FAILED:
                    // Cancel and failure both unregister the receiver and fail the callback with
                    // status "failed".
                    LoginBroadcastHelper.unregisterLoginReceiver(invokeContext.getContext(), this);
                    Map ret = new HashMap();
                    ret.put("status", "failed");
                    if (invokeContext != null) {
                        invokeContext.fail(ret);
                    }
                    break;
                // A logout broadcast that arrives while a login is pending ends it with status
                // "success" and no user info.
                case NOTIFY_LOGOUT:
                    LoginBroadcastHelper.unregisterLoginReceiver(invokeContext.getContext(), this);
                    Map loginout = new HashMap();
                    loginout.put("status", "success");
                    if (invokeContext != null) {
                        invokeContext.success(loginout);
                    }
                    break;
                // On success the user's nick and userId are read after login and returned under
                // "info", for example {"status":"success","info":{"nick":…,"userId":…}}.
                case NOTIFY_LOGIN_SUCCESS:
                    LoginBroadcastHelper.unregisterLoginReceiver(context, this);
                    Map retLogin = new HashMap();
                    retLogin.put("status", "success");
                    Map infoMap = new HashMap();
                    String nick = Login.getNick();
                    String userId = Login.getUserId();
                    infoMap.put("nick", nick);
                    infoMap.put("userId", userId);
                    retLogin.put("info", infoMap);
                    if (invokeContext != null) {
                        invokeContext.success(retLogin);
                    }
                    break;
            }
        }
    }
}
