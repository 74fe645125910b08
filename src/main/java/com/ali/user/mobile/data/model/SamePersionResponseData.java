/*
 * Typed RPC response whose payload is a SamePersionResult; it adds no members.
 */
package com.ali.user.mobile.data.model;

import com.ali.user.mobile.rpc.RpcResponse;

public class SamePersionResponseData extends RpcResponse<SamePersionResult> {

}
