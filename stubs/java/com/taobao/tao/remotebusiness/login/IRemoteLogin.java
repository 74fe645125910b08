// Stand-in for the MTOP SDK's IRemoteLogin (the maker's network client): the app's login, which the
// client asks to log in again when a needSession request finds the session expired.
package com.taobao.tao.remotebusiness.login;

public interface IRemoteLogin {
    void login(onLoginListener listener, boolean showLoginUI);

    boolean isSessionValid();

    boolean isLogining();

    LoginContext getLoginContext();
}
