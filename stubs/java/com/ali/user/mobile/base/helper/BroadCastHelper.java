// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves
// it): a small working sign-in service. It keeps the session in private preferences, sends its calls
// (password login, auto-login, logout) through the MTOP stand-in to the gateway with the API names the
// app's ApiProvider gives, shows the app's own login fragment in its login screen, and tells the app by
// local broadcasts (LoginAction names).
package com.ali.user.mobile.base.helper;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.broadcast.LoginAction;

import java.util.Map;

public class BroadCastHelper {

    public static void sendBroadcast(LoginAction action) {
        sendBroadcast(action, false, 0, null, null);
    }

    public static void sendBroadcast(LoginAction action, boolean isFromLogout) {
        sendBroadcast(action, isFromLogout, 0, null, null);
    }

    /** data: extra values (loginType, an identity-verification token and scene ...), each put as a string extra. */
    public static void sendBroadcast(LoginAction action, boolean isFromLogout, int code, String message,
                                     Map<String, String> data) {
        Intent intent = new Intent(action.name());
        intent.putExtra("isFromLogout", isFromLogout);
        intent.putExtra("errorCode", code);
        intent.putExtra("message", message);
        if (data != null) {
            for (Map.Entry<String, String> e : data.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
    }

    /** A failed sign-in: NOTIFY_LOGIN_FAILED with the code (a number as text) and message. */
    public static void sendLoginFailBroadcast(String code, String message) {
        int errorCode;
        try {
            errorCode = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            errorCode = -1;
        }
        sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false, errorCode, message, null);
    }
}
