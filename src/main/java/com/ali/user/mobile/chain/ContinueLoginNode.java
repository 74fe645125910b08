/*
 * Handles the web-page bridge action "continueLogin": when a bridge URL carries that action, it
 * logs a tracking event, builds a LoginParam from the hosting activity's intent extras plus the
 * URL query, and opens the native login page with that LoginParam serialized as JSON. Any other
 * URL is passed on through next.handle, so the node acts as one link in the chain that WebChain
 * walks.
 */
package com.ali.user.mobile.chain;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.LoginBehavior;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.BundleUtil;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.constants.LoginConstants;

public class ContinueLoginNode extends WebNode {

    public ContinueLoginNode() {

    }

    @Override
    public boolean handle(Activity webActivity, String pageName, String url,
                          WebNode next) {

        String userTrackString;
        Uri uri = Uri.parse(url);

        Bundle bundle = BundleUtil.serialBundle(uri.getQuery());
        String action = bundle.getString("action");
        String _ap_action = bundle.getString("_ap_action");
        // A non-empty _ap_action wins over action; for example ?action=x&_ap_action=continueLogin
        // yields continueLogin.
        String actionName = !TextUtils.isEmpty(_ap_action) ? _ap_action : action;

        if (WebChain.checkWebviewBridge(url) && "continueLogin".equals(actionName)) {

            userTrackString = "LoginH5_ContinueLogin";
            UserTrackAdapter.sendUT(pageName, userTrackString);

            // With no intent the action is still consumed, because true is returned below, but no
            // login page is opened.
            if (webActivity.getIntent() != null) {

                LoginParam loginParam = new LoginParam();
                loginParam.loginAccount = webActivity.getIntent().getStringExtra("UrlLoginId");
                loginParam.token = webActivity.getIntent().getStringExtra("token");
                // The intent's token takes priority; the query's token is used only when the extra
                // is null or empty.
                if (TextUtils.isEmpty(loginParam.token)) {
                    loginParam.token = bundle.getString("token");
                }
                loginParam.tokenType = webActivity.getIntent().getStringExtra("tokenType");
                loginParam.loginType = webActivity.getIntent().getStringExtra("UrlLoginType");
                loginParam.scene = webActivity.getIntent().getStringExtra("scene");
                loginParam.h5QueryString = uri.getQuery();
                loginParam.snsToken = webActivity.getIntent().getStringExtra("urlSNSTrustLoginToken");
                // equalsIgnoreCase returns false for a null tokenType, so a missing tokenType
                // falls to the password login behavior.
                if (LoginConstants.LoginSuccessType.TBLoginTypeSMSLogin.getType()
                        .equalsIgnoreCase(loginParam.tokenType)) {
                    ServiceFactory.getService(NavigatorService.class)
                            .navToLoginPage(webActivity, JSON.toJSONString(loginParam), LoginBehavior.FORCE_SMS);
                } else {
                    ServiceFactory.getService(NavigatorService.class)
                            .navToLoginPage(webActivity, JSON.toJSONString(loginParam), LoginBehavior.FORCE_PWD);
                }
            }

            return true;
        }

        return next.handle(webActivity, pageName, url, next);
    }
}
