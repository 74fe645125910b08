// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves
// it): a small working sign-in service. It keeps the session in private preferences, sends its calls
// (password login, auto-login, logout) through the MTOP stand-in to the gateway with the API names the
// app's ApiProvider gives, shows the app's own login fragment in its login screen, and tells the app by
// local broadcasts (LoginAction names).
package com.taobao.login4android.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;

public class LoginController {
    private static final LoginController instance = new LoginController();

    public static LoginController getInstance() {
        return instance;
    }

    /** Opens the SDK's login screen (showUI) or tells the app the sign-in failed. */
    public void userLogin(boolean showUI, boolean broadcast, Bundle data) {
        Context context = DataProviderFactory.getApplicationContext();
        if (showUI) {
            Intent intent = new Intent(context, UserLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (data != null) {
                intent.putExtras(data);
            }
            context.startActivity(intent);
        } else if (broadcast) {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
        }
    }

    public void logout() {
        Login.session.clearSessionInfo();
        Login.session.clearAutoLoginInfo();
    }

    /** Opens a web page of the SDK's flows (identity verification ...). */
    public void openUrl(Context context, UrlParam param) {
        ServiceFactory.getService(NavigatorService.class).openWebViewPage(
                context != null ? context : DataProviderFactory.getApplicationContext(), param);
    }
}
