// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): the reply to a
// verification-token check (code 3000: the token was good and is now used up).
package com.ali.user.mobile.verify.model;

import com.ali.user.mobile.rpc.RpcResponse;

public class VerifyTokenConsumedResponse extends RpcResponse<String> {
}
