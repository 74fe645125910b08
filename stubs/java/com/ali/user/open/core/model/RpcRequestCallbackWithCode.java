/* Stand-in for the AliMemberSDK account-bind (UCC) SDK (the maker's, no registry serves it). Its RPCs go through the
 * MTOP stand-in to the gateway; bind and trust-login fetch a user token through the data provider and report it,
 * unbind reports success. No third-party account screen exists here. */
package com.ali.user.open.core.model;

public interface RpcRequestCallbackWithCode {
    /** Success. */
    void a(RpcResponse response);

    /** Business error. */
    void a(String message, RpcResponse response);

    /** System error. */
    void b(String message, RpcResponse response);
}
