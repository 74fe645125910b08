/*
 * Reports login state, user id and session id using the Mtop instance that the registered
 * IWMLMtopService returns for an empty key. isLogin returns whatever e.e gives for that instance.
 * getUserId and getSid read fields from the login context of the IRemoteLogin returned by e.b.
 */
package com.taobao.windmill.service;

import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.e;
import com.taobao.windmill.WMLServiceManager;

import mtopsdk.mtop.intf.Mtop;

public class UserServiceImpl implements IWMLUserService {
    @Override
    public boolean isLogin() {
        Mtop mtop = WMLServiceManager.getService(IWMLMtopService.class).getMtopInstance("");
        return e.e(mtop, null);
    }

    @Override
    public String getUserId() {
        String userId = null;
        Mtop mtop = WMLServiceManager.getService(IWMLMtopService.class).getMtopInstance("");
        IRemoteLogin iRemoteLogin = e.b(mtop);
        if (iRemoteLogin != null && iRemoteLogin.getLoginContext() != null) {
            userId = iRemoteLogin.getLoginContext().userId;
        }
        return userId;
    }

    @Override
    public String getSid() {
        // Unlike getUserId, which returns null, getSid falls back to an empty string when there is
        // no IRemoteLogin or login context.
        String sid = "";
        Mtop mtop = WMLServiceManager.getService(IWMLMtopService.class).getMtopInstance("");
        IRemoteLogin iRemoteLogin = e.b(mtop);
        if (iRemoteLogin != null && iRemoteLogin.getLoginContext() != null) {
            sid = iRemoteLogin.getLoginContext().sid;
        }
        return sid;
    }
}
