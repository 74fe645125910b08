// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves
// it): a small working sign-in service. It keeps the session in private preferences, sends its calls
// (password login, auto-login, logout) through the MTOP stand-in to the gateway with the API names the
// app's ApiProvider gives, shows the app's own login fragment in its login screen, and tells the app by
// local broadcasts (LoginAction names).
package com.ali.user.mobile.callback;

import com.ali.user.mobile.rpc.RpcResponse;

/**
 * The SDK's callers implement either form of the failure methods; the SDK calls the forms with the
 * element (API) name, which hand on to the short forms unless overridden.
 */
public interface RpcRequestCallback {
    void onSuccess(RpcResponse response);

    default void onSystemError(RpcResponse response) {
    }

    default void onError(RpcResponse response) {
    }

    default void onSystemError(String element, RpcResponse response) {
        onSystemError(response);
    }

    default void onError(String element, RpcResponse response) {
        onError(response);
    }
}
