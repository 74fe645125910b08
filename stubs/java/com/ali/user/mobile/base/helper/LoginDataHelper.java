// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves
// it): a small working sign-in service. It keeps the session in private preferences, sends its calls
// (password login, auto-login, logout) through the MTOP stand-in to the gateway with the API names the
// app's ApiProvider gives, shows the app's own login fragment in its login screen, and tells the app by
// local broadcasts (LoginAction names).
package com.ali.user.mobile.base.helper;

import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;

import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

public class LoginDataHelper {

    /** Saves the new session and, when asked, tells the app it is signed in. */
    public static void processLoginReturnData(boolean broadcast, LoginReturnData data, Map<String, String> extra) {
        if (data == null || data.sid == null) {
            throw new IllegalArgumentException("no session in login data");
        }
        Login.session.save(data);
        if (Login.registerSidToMtop()) {
            Mtop.instance(Login.getContext()).ei(data.sid, data.userId);
        }
        if (broadcast) {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_SUCCESS, false, 0, null, extra);
        }
    }
}
