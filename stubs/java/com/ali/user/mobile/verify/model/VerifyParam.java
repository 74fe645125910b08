// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): what an identity
// verification call sends.
package com.ali.user.mobile.verify.model;

public class VerifyParam {
    public String userId;
    public String actionType;
    public String ivToken;
    public String deviceTokenKey;
    public int fromSite;
}
