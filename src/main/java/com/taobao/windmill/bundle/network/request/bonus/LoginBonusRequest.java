/*
 * Parameters for the bonus task list call; it carries only the app id.
 */
package com.taobao.windmill.bundle.network.request.bonus;

import com.taobao.windmill.bundle.network.RequestParams;

import java.util.HashMap;

public class LoginBonusRequest extends RequestParams {
    private String appId;

    public LoginBonusRequest(String appId, boolean isLogin) {
        this.appId = appId;
        // When isLogin is true, the inherited needLogin and needEcode flags are set. When it is
        // false, they keep whatever value RequestParams gives them.
        if(isLogin){
            this.needLogin = true;
            this.needEcode= true;
        }
    }

    @Override
    public HashMap<String, String> toParamMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appId", this.appId);
        return map;
    }
}
