// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): what a single-sign-on
// hand-over to another app carries; toMap gives the fields that are signed.
package com.ali.user.mobile.param;

import java.util.TreeMap;

public class SSOMasterParam {
    public String appKey;
    public String ssoToken;
    public long t;
    public String userId;
    public String ssoVersion;
    public String sign;

    public TreeMap<String, String> toMap() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("appKey", appKey);
        map.put("ssoToken", ssoToken);
        map.put("t", String.valueOf(t));
        map.put("userId", userId);
        map.put("ssoVersion", ssoVersion);
        return map;
    }
}
