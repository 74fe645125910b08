// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): a plain outcome:
// done, or failed with a code and message.
package com.ali.user.mobile.callback;

public interface CommonCallback {
    void onSuccess();

    void onFail(int code, String message);
}
