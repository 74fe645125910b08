/*
 * Connects the login SDK to the app's login service: login and autoLogin start the SDK login, and
 * a broadcast receiver registered in the constructor turns the SDK's success and failure notices
 * into app state and listener callbacks. A pending-login counter gates the success path, so a
 * success notice is acted on only after login, autoLogin or logout has made it non-zero, and
 * handling one resets it to zero. The single listener field is shared by all callers, so whichever
 * listener was set last gets the result.
 */
package com.sc.lazada.taiwan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.sc.lazada.alisdk.ut.UTCrashHandler;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.mtop.MtopManager;
import com.sc.lazada.platform.PlatformNavigator;
import com.sc.lazada.platform.bundle.BundleManager;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.login.MtopLoginAdapter;
import com.sc.lazada.platform.login.domain.Account;
import com.sc.lazada.platform.service.ServiceResultListener;
import com.sc.lazada.platform.service.login.ILoginService;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.tao.remotebusiness.login.IRemoteLoginAdapter;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implement class of {@link ILoginService}
 */
public class LoginServiceImpl implements ILoginService {

    /**
     * Holds the listener from the latest login or autoLogin call; each call overwrites it, and the
     * receiver reads it when a notice arrives.
     */
    private ServiceResultListener listener;
    /**
     * Non-zero while a login result is expected: login and autoLogin increment it, logout forces
     * it to 1, and only a handled success resets it to 0. Example: two autoLogin calls give 2, and
     * only the first started the SDK login; a success then sets it back to 0.
     */
    private AtomicInteger pendingLoginCount = new AtomicInteger(0);
    /**
     * Set when the SDK reports a failed login, so the next autoLogin starts the SDK login again.
     * The counter stays armed: after a refused renewal the SDK opens its sign-in screen.
     */
    private AtomicBoolean loginFailed = new AtomicBoolean(false);

    public LoginServiceImpl() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                LoginAction action = LoginAction.valueOf(intent.getAction());
                if (action == null) {
                    return;
                }
                LazadaLog.debug("MainActivityyy", "receiver_NOTIFY:" + action);
                switch (action) {
                    //成功
                    case NOTIFY_LOGIN_SUCCESS:
                        // A success notice while nothing is pending is ignored, so account setup
                        // and navigation run only for logins this service asked for or expects
                        // after logout.
                        if (pendingLoginCount.get() == 0) {
                            return;
                        }
                        // Clearing the counter before doing the work means a repeated success
                        // notice is ignored until another login is requested.
                        pendingLoginCount.set(0);
                        LazadaLog.debug("MainActivityyy", "NOTIFY_LOGIN_SUCCESS");
                        Login.refreshCookies();
                        // The Account is filled from the SDK's current session;
                        // dispatchLoginSuccess does nothing if the SDK reports an empty email.
                        Account account = new Account();
                        String email = Login.getEmail();
                        account.refreshToken = Login.getLoginToken();
                        account.sid = Login.getSid();
                        account.userId = Login.getUserId();
                        account.phone = Login.getLoginPhone();
                        account.avatarUrl = Login.getHeadPicLink();
                        account.userName = Login.getUserName();
                        dispatchLoginSuccess(email, account);
                        // Session registration, navigation to the main screen and the listener's
                        // onSuccess run 50 ms later through AppContext, after the account switch
                        // above.
                        AppContext.postDelayed(() -> notifyLoginSuccess(), 50);
                        break;
                    //失败
                    case NOTIFY_LOGIN_FAILED:
                        // This arms the next autoLogin to call the SDK login even though the
                        // counter is already non-zero; the counter itself is left unchanged.
                        loginFailed.set(true);
                        if (listener != null) {
                            listener.onError(null, "login fail");
                        }
                        break;
                }
            }

            private void notifyLoginSuccess() {
                //登陆成功 注册mtop account
                MtopManager.registerSession(Login.getUserId(), Login.getSid());
                PlatformNavigator.navigateToMain(AppContext.getContext());
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }
        };
        Context context = AppContext.getContext();
        LoginBroadcastHelper.registerLoginReceiver(context, receiver);
    }

    @Override
    public void login(ServiceResultListener listener) {
        LazadaLog.debug("MainActivityyy", "login11");
        // Unlike autoLogin, this always starts the SDK login, whatever the counter holds.
        pendingLoginCount.getAndIncrement();
        Login.login(true);
        this.listener = listener;
    }

    @Override
    public void dispatchLoginSuccess(@NonNull String email, @NonNull Account account) {
        if (account == null || StringUtils2.isEmpty(email)) {
            return;
        }
        // The order is: reset the MTOP adapter's login state, switch the login module to this
        // account and apply its cookies, then tell the other bundles the user id and tag crash and
        // tracking data with the email.
        MtopLoginAdapter.getInstance().resetLoginState();
        LoginModule.getInstance().switchEmail(email, account);
        LoginModule.getInstance().setCookies(account.module);

        BundleManager.getInstance().dispatchLogin(account.userId);

        UTCrashHandler.setUserNick(email);
        UTTrackUtils.setUserProperties();
    }

    @Override
    public IRemoteLoginAdapter getMtopLoginAdapter() {
        return MtopLoginAdapter.getInstance();
    }

    @Override
    public void logout(String source) {
        LoginModule.getInstance().logout();
        BundleManager.getInstance().dispatchLogout(LoginModule.getInstance().getUserId());

        // Setting the counter to 1 rather than 0 lets the success notice of the next sign-in be
        // handled. A later autoLogin then sees 1 and does not start the SDK login unless a failure
        // was recorded.
        pendingLoginCount.set(1);
        Login.logout(AppContext.getContext());
    }

    @Override
    public void autoLogin(ServiceResultListener listener) {
        this.listener = listener;
        // Only the first call while nothing is pending, or the first after a failed login, starts
        // the SDK login. Later calls just replace the listener.
        boolean failed = loginFailed.getAndSet(false);
        if (pendingLoginCount.getAndIncrement() == 0 || failed) {
            Login.login(true);
        }
    }

    @Override
    public boolean isLogin() {
        // The answer comes from AppContext's login interface, not from the SDK or this class's
        // counter.
        return AppContext.getLoginInterface().isLogin();
    }
}
