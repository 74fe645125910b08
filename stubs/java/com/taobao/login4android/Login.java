// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves
// it): a small working sign-in service. It keeps the session in private preferences, sends its calls
// (password login, auto-login, logout) through the MTOP stand-in to the gateway with the API names the
// app's ApiProvider gives, shows the app's own login fragment in its login screen, and tells the app by
// local broadcasts (LoginAction names). A login renews the session with the saved auto-login token
// (the app's AutoLoginWrapper), and the login screen follows a refused renewal and a logout.
package com.taobao.login4android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.AutoLoginCallback;
import com.taobao.login4android.login.AutoLoginWrapper;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.login.LoginController;
import com.taobao.login4android.login.LogoutWrapper;
import com.taobao.login4android.session.SessionManager;

public class Login {
    public static SessionManager session;
    private static DefaultTaobaoAppProvider provider;

    public static void init(Context context, String ttid, String version, LoginEnvType envType,
                            DefaultTaobaoAppProvider appProvider) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appProvider.setContext(app);
        appProvider.setTTID(ttid);
        appProvider.setAppVersion(version);
        appProvider.setEnvType(envType);
        provider = appProvider;
        DataProviderFactory.setDataProvider(appProvider);
        session = new SessionManager(app);
    }

    public static Context getContext() {
        return DataProviderFactory.getApplicationContext();
    }

    public static boolean registerSidToMtop() {
        return provider != null && provider.isRegisterSidToMtop();
    }

    /**
     * With a saved auto-login token, renews the session with it (success and failure are broadcast);
     * when the server refuses the token, opens the login screen (showUI). Without a token: signed in
     * already tells the app at once, else the login screen opens (showUI) or the failure is broadcast.
     */
    public static void login(final boolean showUI) {
        if (!TextUtils.isEmpty(getLoginToken())) {
            AutoLoginWrapper.doAutoLoginWithCallback(getSid(), null, DataProviderFactory.getDataProvider().getSite(),
                    null, true, new AutoLoginCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onBizFail(int code, String message) {
                            LoginController.getInstance().userLogin(showUI, false, null);
                        }

                        @Override
                        public void onNetworkError() {
                        }
                    });
        } else if (session.hasSession()) {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_SUCCESS);
        } else {
            LoginController.getInstance().userLogin(showUI, true, null);
        }
    }

    /** Ends the session on the server and here, tells the app (the app's LogoutWrapper does it), then opens the login screen. */
    public static void logout(Context context) {
        logout(true);
    }

    /** Logout as the mini-app user API calls it: the login screen opens only with showUI. */
    public static void logout(boolean showUI) {
        LogoutWrapper.logout(DataProviderFactory.getDataProvider().getSite(), getUserId(), getSid(), null, true);
        if (showUI) {
            LoginController.getInstance().userLogin(true, false, null);
        }
    }

    public static void refreshCookies() {
        session.recoverCookie();
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getSid() {
        return session == null ? null : session.getSid();
    }

    public static String getUserId() {
        return session == null ? null : session.get("userId");
    }

    public static String getNick() {
        return session == null ? null : session.get("nick");
    }

    public static String getEmail() {
        return session == null ? null : session.get("email");
    }

    public static String getLoginToken() {
        return session == null ? null : session.get("autoLoginToken");
    }

    public static String getLoginPhone() {
        return session == null ? null : session.get("phone");
    }

    public static String getHeadPicLink() {
        return session == null ? null : session.get("headPicLink");
    }

    public static String getUserName() {
        return session == null ? null : session.get("userName");
    }

    public static String getDeviceTokenKey(String userId) {
        return session == null ? null : session.get("deviceTokenKey");
    }
}
