/*
 * Answers the messaging kit's login questions from app state. User and seller ids come from
 * UserIdentity, login state from the app's login interface, and master user id and account type
 * from the message config. accountType is ignored except where it is passed on to the config.
 */
package com.sc.lazada.im.app.init;

import android.support.annotation.NonNull;

import com.sc.lazada.im.app.identity.UserIdentity;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.taobao.message.kit.provider.LoginProvider;

/**
 * name：LoginProviderImpl
 * description：Identification of login status
 */
public class LoginProviderImpl implements LoginProvider {


    @Override
    public String getUserId(String accountType) {
        return UserIdentity.getUserIdOrGuest();
    }

    @Override
    public String getNick(String userId) {
        // The user id itself serves as the nickname.
        return userId;
    }

    @Override
    public boolean isLogin(String accountType) {
        return AppContext.getLoginInterface().isLogin();
    }

    @Override
    public void login(boolean autologin) {

    }

    @Override
    public String getMasterUserId(String accountType) {
        return ConfigManager2.getInstance().getMessageConfig().getMasterUserId(accountType);
    }

    @NonNull
    @Override
    public int getAccountType(String accountType) {
        return ConfigManager2.getInstance().getMessageConfig().getAccountType(accountType);
    }

    @Override
    public String getSellerId(String accountType) {
        return UserIdentity.getRealSellerId();
    }

    @Override
    public boolean checkSessionValid(String accountType) {
        // Always reports the session as invalid, and login above does nothing, so no session check
        // or login is carried out here.
        return false;
    }
}
