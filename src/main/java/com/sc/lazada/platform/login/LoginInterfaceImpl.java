/*
 * Adapts ILoginInterface onto the login singletons. Most getters read straight from LoginModule,
 * while setLoginData and isLogin go through whatever ISessionService ServiceManager returns, so
 * writes and the login check follow that service's rules.
 */
package com.sc.lazada.platform.login;

import com.sc.lazada.kit.context.ILoginInterface;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.login.ISessionService;

import java.util.List;

public class LoginInterfaceImpl implements ILoginInterface {

    @Override
    public String getSessionId() {
        return LoginModule.getInstance().getSessionId();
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
    public void setLoginData(String sessionId, List<String> cookies) {
        // If no ISessionService is registered, the session id and cookies are dropped and nothing
        // is stored.
        ISessionService sessionService = ServiceManager.getInstance().getService(ISessionService.class);
        if(sessionService != null){
            sessionService.saveLoginData(sessionId, cookies);
        }
    }

    @Override
    public void setPhone(String phone, int master) {
        // Both values are written to LoginModule in two separate calls, and master is passed
        // through with no range check here.
        LoginModule.getInstance().setPhone(phone);
        LoginModule.getInstance().setMaster(master);
    }

    @Override
    public boolean needBindingPhone() {
        return LoginModule.getInstance().needBindingPhone();
    }

    @Override
    public boolean isLogin() {
        // With no ISessionService registered this reports logged out; SessionServiceImpl answers
        // by checking the token.
        ISessionService sessionService = ServiceManager.getInstance().getService(ISessionService.class);
        if(sessionService != null){
            return sessionService.isLogin();
        }
        return false;
    }
}
