// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): the reply to a
// single-sign-on token request (the token is the returnValue).
package com.ali.user.mobile.model;

import com.ali.user.mobile.rpc.RpcResponse;

public class ApplySsoTokenResponseData extends RpcResponse<String> {
}
