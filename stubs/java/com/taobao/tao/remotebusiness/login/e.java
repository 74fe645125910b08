// Stand-in for the MTOP SDK's RemoteLogin registry (mangled name e, the maker's network client):
// a(mtop, login) sets the login of an Mtop instance, b(mtop) gets it, e(mtop, userInfo) says whether
// its session is valid.
package com.taobao.tao.remotebusiness.login;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.intf.Mtop;

public class e {
    private static final Map<String, IRemoteLogin> LOGINS = new ConcurrentHashMap<>();

    public static void a(Mtop mtop, IRemoteLogin login) {
        if (mtop == null) {
            return;
        }
        if (login == null) {
            LOGINS.remove(mtop.getInstanceId());
        } else {
            LOGINS.put(mtop.getInstanceId(), login);
        }
    }

    public static IRemoteLogin b(Mtop mtop) {
        return mtop == null ? null : LOGINS.get(mtop.getInstanceId());
    }

    public static boolean e(Mtop mtop, String userInfo) {
        IRemoteLogin login = b(mtop);
        return login != null && login.isSessionValid();
    }
}
