/*
 * Implements ILoginService by tying together the login screen, MtopLoginAdapter's token refresh,
 * LoginModule state and the bundles. A successful login first resets the adapter, then stores the
 * account in LoginModule and tells BundleManager and the tracking helpers. Logout sends the server
 * logout call, clears LoginModule, notifies the bundles and reopens the login screen. autoLogin
 * turns the adapter's three listener callbacks into a ServiceResultListener success or error.
 */
package com.sc.lazada.platform.login;

import android.support.annotation.NonNull;

import com.sc.lazada.alisdk.ut.UTCrashHandler;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.platform.bundle.BundleManager;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.net.StorageUtils.MtopClientCompat;
import com.sc.lazada.platform.login.domain.Account;
import com.sc.lazada.platform.service.ServiceResultListener;
import com.sc.lazada.platform.service.login.ILoginService;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.login.IRemoteLoginAdapter;
import com.taobao.tao.remotebusiness.login.onLoginListener;

import java.util.Map;

public class LoginServiceImpl implements ILoginService {

    @Override
    public void login(ServiceResultListener listener) {
        // Success is reported as soon as the screen is launched, not when the user finishes
        // signing in, and the result value is null.
        LoginUtils.startLoginActivity(AppContext.getContext());
        if(listener != null){
            listener.onSuccess(null);
        }
    }

    @Override
    public void dispatchLoginSuccess(@NonNull String loginEmail, @NonNull Account account) {
        // NonNull is only an annotation, so a null account or an empty email is checked here and
        // the call then does nothing.
        if (null == account || StringUtils2.isEmpty(loginEmail)) {
            return;
        }

        // Resetting first drops listeners queued by an earlier refresh and zeroes the counter, so
        // the next adapter login() starts a fresh request.
        MtopLoginAdapter.getInstance().resetLoginState();

        LoginModule.getInstance().switchEmail(loginEmail, account);
        // account.module is stored as the cookie list.
        LoginModule.getInstance().setCookies(account.module);
        // bundle的登录状态, 保存uid
        BundleManager.getInstance().dispatchLogin(account.userId);
        UTCrashHandler.setUserNick(loginEmail);
        UTTrackUtils.setUserProperties();
    }

    @Override
    public IRemoteLoginAdapter getMtopLoginAdapter() {
        return MtopLoginAdapter.getInstance();
    }

    @Override
    public void logout(String reason) {
        // 调用Mtop logout接口
        MtopClientCompat.requestPost("mtop.lazada.lsms.user.logout", (Map) null, (IRemoteBaseListener) null);
        LoginModule.getInstance().logout();
        // The user id handed to the bundles is read after LoginModule.logout() has run.
        BundleManager.getInstance().dispatchLogout(LoginModule.getInstance().getUserId());
        login(null);
    }

    @Override
    public void autoLogin(final ServiceResultListener callback) {
        // useWua is passed as false. On the queued path of the adapter, these callbacks fire once
        // the shared auto-login request finishes.
        getMtopLoginAdapter().login(new onLoginListener() {
            @Override
            public void onLoginSuccess() {
                if(callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onLoginFail() {
                if(callback != null) {
                    callback.onError(null, "login fail");
                }
            }

            @Override
            public void onLoginCancel() {
                if(callback != null) {
                    callback.onError(null, "login cancel");
                }
            }
        }, false);
    }

    @Override
    public boolean isLogin() {
        // Login state is read through AppContext's login interface, not directly from LoginModule.
        return AppContext.getLoginInterface().isLogin();
    }

}
