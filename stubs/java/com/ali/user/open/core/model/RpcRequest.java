/* Stand-in for the AliMemberSDK account-bind (UCC) SDK (the maker's, no registry serves it). Its RPCs go through the
 * MTOP stand-in to the gateway; bind and trust-login fetch a user token through the data provider and report it,
 * unbind reports success. No third-party account screen exists here. */
package com.ali.user.open.core.model;

import java.util.HashMap;
import java.util.Map;

public class RpcRequest {
    public String target;
    public String version;
    public boolean NEED_ECODE;
    public boolean NEED_SESSION;
    public Map<String, Object> params = new HashMap<>();
}
