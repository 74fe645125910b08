/*
 * Stand-in for the message SDK's LoginProvider (no registry serves it): the interface the app's
 * LoginProviderImpl implements, with the members the SDK calls.
 */
package com.taobao.message.kit.provider;



public interface LoginProvider {
    String getUserId(String accountType);
    String getNick(String userId);
    boolean isLogin(String accountType);
    void login(boolean autologin);
    String getMasterUserId(String accountType);
    int getAccountType(String accountType);
    String getSellerId(String accountType);
    boolean checkSessionValid(String accountType);
}
