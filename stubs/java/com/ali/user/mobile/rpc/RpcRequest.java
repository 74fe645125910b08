// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: one SDK call:
// API name, version, site and parameters (objects are sent as JSON).
package com.ali.user.mobile.rpc;

import java.util.LinkedHashMap;
import java.util.Map;

public class RpcRequest {
    public String API_NAME;
    public String VERSION;
    public boolean NEED_SESSION;
    public boolean NEED_ECODE;
    public int requestSite;
    public final Map<String, Object> paramMap = new LinkedHashMap<>();

    public void addParam(String key, Object value) {
        paramMap.put(key, value);
    }
}
