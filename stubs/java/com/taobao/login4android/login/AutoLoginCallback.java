// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): the outcome of an
// auto-login.
package com.taobao.login4android.login;

public interface AutoLoginCallback {
    void onSuccess();

    void onBizFail(int code, String message);

    void onNetworkError();
}
