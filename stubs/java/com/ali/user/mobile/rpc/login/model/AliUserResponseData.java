// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): a saved session's
// data: who, its sid and auto-login token, and when it signed in.
package com.ali.user.mobile.rpc.login.model;

import java.io.Serializable;

public class AliUserResponseData implements Serializable {
    public String userId;
    public String sid;
    public String autoLoginToken;
    public long loginTime;
}
