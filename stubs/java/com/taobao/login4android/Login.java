// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves
// it): a small working sign-in service. It keeps the session in private preferences, sends its calls
// (password login, auto-login, logout) through the MTOP stand-in to the gateway with the API names the
// app's ApiProvider gives, shows the app's own login fragment in its login screen, and tells the app by
// local broadcasts (LoginAction names).
package com.taobao.login4android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.login.LoginController;
import com.taobao.login4android.login.LogoutWrapper;
import com.taobao.login4android.session.SessionManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Login {
    public static SessionManager session;
    private static DefaultTaobaoAppProvider provider;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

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
     * Signed in already: tells the app at once. Else tries the saved auto-login token, and failing
     * that opens the login screen (showUI) or reports the failure.
     */
    public static void login(final boolean showUI) {
        if (session.hasSession()) {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_SUCCESS);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!LoginController.getInstance().autoLogin()) {
                    LoginController.getInstance().userLogin(showUI, true, null);
                }
            }
        });
    }

    /** Ends the session on the server and here, then tells the app (the app's LogoutWrapper does it). */
    public static void logout(Context context) {
        LogoutWrapper.logout(DataProviderFactory.getDataProvider().getSite(), getUserId(), getSid(), null, true);
    }

    /** Logout as the mini-app user API calls it (the showUI flag is not used: no screen is shown). */
    public static void logout(boolean showUI) {
        logout(getContext());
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
        return session == null ? null : session.get("sid");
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
