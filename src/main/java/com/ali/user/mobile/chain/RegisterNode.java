/*
 * Handles the "register" bridge action by logging a tracking event, closing the web page and
 * opening the native registration page with a new, empty RegistParam; other URLs continue down the
 * chain through next.handle.
 */
package com.ali.user.mobile.chain;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.BundleUtil;

public class RegisterNode extends WebNode {
    @Override
    public boolean handle(Activity webActivity, String pageName, String url, WebNode next) {

        Uri uri = Uri.parse(url);

        Bundle bundle = BundleUtil.serialBundle(uri.getQuery());
        String action = bundle.getString("action");
        String _ap_action = bundle.getString("_ap_action");
        String actionName = !TextUtils.isEmpty(_ap_action) ? _ap_action : action;

        if (WebChain.checkWebviewBridge(url) && "register".equals(actionName)) {
            UserTrackAdapter.sendUT(pageName, "RegH5_Register");
            // The page is finished first, yet webActivity is still passed as the context for
            // opening the register page.
            webActivity.finish();
            ServiceFactory.getService(NavigatorService.class)
                    .openRegisterPage(webActivity, new RegistParam());
            return true;
        }
        return next.handle(webActivity, pageName, url, next);
    }
}
