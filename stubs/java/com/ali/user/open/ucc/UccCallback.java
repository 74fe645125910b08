/* Stand-in for the AliMemberSDK account-bind (UCC) SDK (the maker's, no registry serves it). Its RPCs go through the
 * MTOP stand-in to the gateway; bind and trust-login fetch a user token through the data provider and report it,
 * unbind reports success. No third-party account screen exists here. */
package com.ali.user.open.ucc;

import java.util.Map;

public interface UccCallback {
    /** Success (the name some callers use; hands on to onSuccess unless overridden). */
    default void g(String site, Map extra) {
        onSuccess(site, extra);
    }

    /** Failure (the name some callers use; hands on to onFailure unless overridden). */
    default void e(String site, int code, String msg) {
        onFailure(site, code, msg);
    }

    /** Success, under the name the other callers use. */
    default void onSuccess(String site, Map extra) {
    }

    /** Failure, under the name the other callers use. */
    default void onFailure(String site, int code, String msg) {
    }
}
