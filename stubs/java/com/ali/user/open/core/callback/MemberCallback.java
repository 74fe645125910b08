/* Stand-in for the AliMemberSDK account-bind (UCC) SDK (the maker's, no registry serves it). Its RPCs go through the
 * MTOP stand-in to the gateway; bind and trust-login fetch a user token through the data provider and report it,
 * unbind reports success. No third-party account screen exists here. */
package com.ali.user.open.core.callback;

public interface MemberCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
