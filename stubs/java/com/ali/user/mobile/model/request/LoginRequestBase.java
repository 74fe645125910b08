// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), social part: the client fields of a
// login request (app, SDK version, ttid, utdid, site, locale, device).
package com.ali.user.mobile.model.request;

public class LoginRequestBase extends MemberRequestBase {
    public String appVersion;
    public String deviceId;
}
