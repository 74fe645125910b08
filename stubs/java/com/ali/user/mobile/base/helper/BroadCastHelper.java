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

public class BroadCastHelper {

    public static void sendBroadcast(LoginAction action) {
        sendBroadcast(action, false, 0, null, null);
    }

    public static void sendBroadcast(LoginAction action, boolean isFromLogout) {
        sendBroadcast(action, isFromLogout, 0, null, null);
    }

    public static void sendBroadcast(LoginAction action, boolean isFromLogout, int code, String message, String loginType) {
        Intent intent = new Intent(action.name());
        intent.putExtra("isFromLogout", isFromLogout);
        intent.putExtra("errorCode", code);
        intent.putExtra("message", message);
        intent.putExtra("loginType", loginType);
        LocalBroadcastManager.getInstance(DataProviderFactory.getApplicationContext()).sendBroadcast(intent);
    }
}
