// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): tells a failure of
// the network or server (RpcService gives code 4, LoginRpc code 7) from a refusal by the server.
package com.ali.user.mobile.exception;

import com.ali.user.mobile.rpc.LoginRpc;

public class RpcException {
    public static final int NETWORK_ERROR = 4;

    public static boolean isSystemError(int code) {
        return code == NETWORK_ERROR || code == LoginRpc.SYSTEM_ERROR;
    }
}
