/*
 * Handles the "loginAfterRegister" bridge action sent after web registration. It records tracking
 * and a success monitor point, closes the page, and opens the native login page with the
 * registration token from the URL. Other URLs go to next.handle.
 */
package com.ali.user.mobile.chain;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.log.AppMonitorAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.LoginBehavior;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.BundleUtil;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.constants.LoginConstants;

public class LoginAfterRegNode extends WebNode {
    @Override
    public boolean handle(Activity webActivity, String pageName, String url, WebNode next) {

        Uri uri = Uri.parse(url);

        Bundle bundle = BundleUtil.serialBundle(uri.getQuery());
        String action = bundle.getString("action");
        String _ap_action = bundle.getString("_ap_action");
        String actionName = !TextUtils.isEmpty(_ap_action) ? _ap_action : action;

        if (WebChain.checkWebviewBridge(url) && "loginAfterRegister".equals(actionName)) {
            String conflict = bundle.getString("conflict");
            String isVerification = bundle.getString("isVerification");
            loginAfterRegisterUT(conflict, isVerification, pageName);

            AppMonitorAdapter.commitSuccess("Page_Member_Register", "Register_Result_AutoLogin");
            // The web page is finished before the login page is opened, yet webActivity still
            // serves as the context for that navigation.
            webActivity.finish();
            String token = bundle.getString("token");
            LoginParam loginParam = new LoginParam();
            loginParam.token = token;
            // Scene, isFromRegister and tokenType are fixed values here; only the token comes from
            // the URL.
            loginParam.scene = "1012";
            loginParam.isFromRegister = true;
            loginParam.tokenType = "SMSReg";
            // The behavior depends only on whether the SMS login type string equals "SMSReg"
            // ignoring case, since tokenType was just set to that constant.
            if (LoginConstants.LoginSuccessType.TBLoginTypeSMSLogin.getType()
                    .equalsIgnoreCase(loginParam.tokenType)) {
                ServiceFactory.getService(NavigatorService.class)
                        .navToLoginPage(webActivity, JSON.toJSONString(loginParam), LoginBehavior.FORCE_SMS);
            } else {
                ServiceFactory.getService(NavigatorService.class)
                        .navToLoginPage(webActivity, JSON.toJSONString(loginParam), LoginBehavior.FORCE_PWD);
            }
            return true;
        }

        return next.handle(webActivity, pageName, url, next);
    }

    /**
     * Sends the registration-result event: the outcome is register when conflict is empty, and
     * login otherwise, with a verification flag only in the login case. For example, conflict=1
     * with isVerification=true gives login and isVerification=Y, while isVerification=TRUE gives
     * isVerification=N because the test is case-sensitive.
     */
    private void loginAfterRegisterUT(String conflict, String isVerification, String pageName) {
        try {
            String verification = "";
            String outcome = "register";
            if (TextUtils.isEmpty(conflict)) {
                outcome = "register";
                verification = "";
            } else {
                outcome = "login";
                verification = "true".equals(isVerification) ? "isVerification=Y" : "isVerification=N";
            }
            UserTrackAdapter.sendUT(pageName, "RegH5_LoginAfterRegister", outcome, verification, null);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
