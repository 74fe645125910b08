// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): which account-centre
// page to ask the server for.
package com.ali.user.mobile.param;

public class AccountCenterParam {
    public String scene;
    public int fromSite;
}
