/*
 * Upgrades an account by binding a token through the UccService and feeding the returned login
 * data into the local login handling. Nothing is returned to the caller: success goes to
 * LoginDataHelper, and every failure path sends a login-fail broadcast.
 */
package com.taobao.android.sns4android.bind;

import android.app.Activity;
import android.text.TextUtils;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.base.helper.LoginDataHelper;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccService;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class UpgradeComponent {

    /**
     * 升级账号接口
     *
     * @param activity
     * @param token
     * @param tokenSecret
     * @param params
     */
    public static void upgrade(Activity activity, String token, final String tokenSecret, Map<String, String> params) {
         /* 不需要ucc 返回token，用接口回来的session 登录 */
        if(params == null) {
            // A null map is replaced so the fixed flags below can be added; a caller's map is
            // changed in place.
            params = new HashMap<>();
        }
        // These entries overwrite any same keys the caller passed.
        params.put("needLocalSession", "0");
        params.put("scene","youkuUpgrade");
        /* 返回session，进入登录拦截器*/
        params.put("needSession","1");
        /* 不改变sdk当前登录状态，维持登录状态*/
        params.put("onlyAuthCode","1");
        params.put("isBind","1");

        ((UccService) AliMemberSDK.getService(UccService.class)).bind(activity, token, tokenSecret, params, new UccCallback() {
            @Override
            public void onSuccess(String token, Map pExtra) {
                if (pExtra != null) {
                    // The cast throws if "loginData" holds a non-String value.
                    String data = (String) pExtra.get("loginData");
                    //处理登录返回结果
                    if(!TextUtils.isEmpty(data)) {
                        LoginReturnData returnData = JSON.parseObject(data,LoginReturnData.class);
                        LoginDataHelper.processLoginReturnData(true,returnData,new HashMap<String, String>());
                    } else {
                        // Missing or empty login data is reported as code 702 with an empty
                        // message.
                        BroadCastHelper.sendLoginFailBroadcast(String.valueOf(702),"");

                    }
                } else {
                    BroadCastHelper.sendLoginFailBroadcast(String.valueOf(702),"");

                }
            }

            @Override
            public void onFailure(String s, int code, String msg) {
                // Codes 10003, 10004 and 15 all become 701 with "user cancel"; any other code and
                // its message are forwarded unchanged.
                if(code == 10003 || code == 10004||code == 15) {
                    BroadCastHelper.sendLoginFailBroadcast(String.valueOf(701), "user cancel");
                } else {
                    BroadCastHelper.sendLoginFailBroadcast(String.valueOf(code), msg);
                }
            }
        });
    }
}
