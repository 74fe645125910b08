// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): the reply to a
// verification-URL request.
package com.ali.user.mobile.verify.model;

import com.ali.user.mobile.rpc.RpcResponse;

public class GetVerifyUrlResponse extends RpcResponse<GetVerifyUrlReturnData> {
}
