// Stand-in for the MTOP SDK's login callback (the maker's network client): how a RemoteLogin
// implementation tells the client that the login it was asked for ended.
package com.taobao.tao.remotebusiness.login;

public interface onLoginListener {
    void onLoginSuccess();

    void onLoginFail();

    void onLoginCancel();
}
