// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): tells the server (the
// ApiProvider's logout API through LoginRpc, MTOP stand-in, gateway) that the session ended; without a
// session there is nothing to end.
package com.ali.user.mobile.logout;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.rpc.LoginRpc;

import java.util.HashMap;
import java.util.Map;

public class LogoutBusiness {

    public void logout(int site, String userId, String sid, String ecode) {
        if (sid == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("site", String.valueOf(site));
        params.put("userId", userId);
        params.put("sid", sid);
        params.put("ecode", ecode);
        LoginRpc.call(DataProviderFactory.getApiProvider().getLogoutApi(), params, false, null);
    }
}
