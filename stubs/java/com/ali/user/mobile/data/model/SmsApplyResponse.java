// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: the reply to a
// send-code request.
package com.ali.user.mobile.data.model;

import com.ali.user.mobile.rpc.RpcResponse;

public class SmsApplyResponse extends RpcResponse<SmsApplyResult> {
}
