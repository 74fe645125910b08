// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: the reply to a
// verify or register request.
package com.ali.user.mobile.register;

import com.ali.user.mobile.rpc.RpcResponse;

public class OceanRegisterResponseData extends RpcResponse<OceanRegisterResult> {
}
