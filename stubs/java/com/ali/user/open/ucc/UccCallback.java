/* Stand-in for the AliMemberSDK account-bind (UCC) SDK (the maker's, no registry serves it). Its RPCs go through the
 * MTOP stand-in to the gateway; bind and trust-login fetch a user token through the data provider and report it,
 * unbind reports success. No third-party account screen exists here. */
package com.ali.user.open.ucc;

import java.util.Map;

public interface UccCallback {
    /** Success. */
    void g(String site, Map extra);

    /** Failure. */
    void e(String site, int code, String msg);
}
