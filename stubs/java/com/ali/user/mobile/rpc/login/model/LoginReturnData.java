// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves
// it): a small working sign-in service. It keeps the session in private preferences, sends its calls
// (password login, auto-login, logout) through the MTOP stand-in to the gateway with the API names the
// app's ApiProvider gives, shows the app's own login fragment in its login screen, and tells the app by
// local broadcasts (LoginAction names).
package com.ali.user.mobile.rpc.login.model;

import java.io.Serializable;

/** The session the server hands back after a sign-in. */
public class LoginReturnData implements Serializable {
    public String sid;
    public String userId;
    public String nick;
    public String email;
    public String phone;
    public String userName;
    public String headPicLink;
    public String autoLoginToken;
    public String deviceTokenKey;
    public String[] cookies;
    public long expires;
    public int site;
}
