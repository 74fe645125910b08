/*
 * Implements ISessionService as a thin layer over the LoginModule singleton, where most methods
 * read or write one field. setCookie also forwards cookies to IPluginService, and saveLoginData
 * also refreshes the stored email. Both move that extra work off the main looper through
 * LazadaCoreJob and run it inline on any other thread. isLogin is decided by the token alone.
 */
package com.sc.lazada.platform.login;

import android.os.Looper;

import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.net.StorageUtils.LazadaCoreJob;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.login.ISessionService;
import com.sc.lazada.platform.service.plugin.IPluginService;

import java.util.List;

public class SessionServiceImpl implements ISessionService {
    @Override
    public void setCookie(List<String> list) {
        // LoginModule gets the cookies at once on the calling thread; only the plugin update may
        // be deferred.
        LoginModule.getInstance().setCookies(list);
        final IPluginService pluginService = ServiceManager.getInstance().getService(IPluginService.class);
        if (pluginService != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                LazadaCoreJob.post(new Runnable() {
                    @Override
                    public void run() {
                        // When posted, this runs later, so the plugin may not yet have the new
                        // cookies when setCookie returns.
                        pluginService.updateCookie(list);
                    }
                }, "");
            } else {
                pluginService.updateCookie(list);
            }
        }
    }

    @Override
    public String getSessionId() {
        return LoginModule.getInstance().getSessionId();
    }

    @Override
    public void setPhone(String phone) {
        LoginModule.getInstance().setPhone(phone);
    }

    @Override
    public void setMaster(int master) {
        LoginModule.getInstance().setMaster(master);
    }

    @Override
    public void setMasterId(String masterId) {
        LoginModule.getInstance().setMasterId(masterId);
    }

    @Override
    public List<String> getCookies() {
        return LoginModule.getInstance().getCookies();
    }

    @Override
    public String getSellerId() {
        return LoginModule.getInstance().getRealSellerId();
    }

    @Override
    public String getUserId() {
        return LoginModule.getInstance().getUserId();
    }

    @Override
    public String getToken() {
        return LoginModule.getInstance().getToken();
    }

    @Override
    public String getUserName() {
        return LoginModule.getInstance().getUserName();
    }

    @Override
    public String getEmail() {
        return LoginModule.getInstance().getLoginEmail();
    }

    @Override
    public String getAvatarUrl() {
        return LoginModule.getInstance().getAvatarUrl();
    }

    @Override
    public boolean needBindingPhone() {
        return LoginModule.getInstance().needBindingPhone();
    }

    @Override
    public void saveLoginData(String sessionId, List<String> cookies) {
        // Cookies and session id are stored synchronously, so callers see them immediately after
        // the call.
        LoginModule.getInstance().setCookies(cookies);
        LoginModule.getInstance().setSessionId(sessionId);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LazadaCoreJob.post(new Runnable() {
                @Override
                public void run() {
                    // From the main thread the email update is queued, so saveLoginData returns
                    // before it runs.
                    LoginModule.getInstance().updateEmail();
                }
            }, "");
        } else {
            LoginModule.getInstance().updateEmail();
        }
    }

    @Override
    public void clearLoginData() {
        // Clearing is delegated entirely to LoginModule.logout.
        LoginModule.getInstance().logout();
    }

    @Override
    public void setAvatarUrl(String avatar) {
        LoginModule.getInstance().setAvatarUrl(avatar);
    }

    @Override
    public boolean isLogin() {
        // Judged only by StringUtils2.isNotBlank on the token; a session id or cookies without a
        // token does not count as logged in.
        return StringUtils2.isNotBlank(LoginModule.getInstance().getToken());
    }
}
