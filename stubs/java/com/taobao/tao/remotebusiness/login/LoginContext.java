// Stand-in for the MTOP SDK's LoginContext (the maker's network client): the session a RemoteLogin
// implementation reports (sid and user id are registered on the Mtop instance after a login).
package com.taobao.tao.remotebusiness.login;

public class LoginContext {
    public String sid;
    public String userId;
    public String nickname;
}
