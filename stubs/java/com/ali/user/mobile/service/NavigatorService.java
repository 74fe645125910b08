// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: opens the SDK's
// login screen with the login parameters (JSON) and the behaviour given, its register screen, and web pages
// (no web container of the SDK exists here: a URL goes to whatever handles ACTION_VIEW).
package com.ali.user.mobile.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ali.user.mobile.login.LoginBehavior;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.register.ui.AliUserRegisterActivity;

public class NavigatorService {
    public void navToLoginPage(Activity activity, String loginParam, LoginBehavior behavior) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        intent.putExtra("loginParam", loginParam);
        intent.putExtra("loginBehavior", behavior == null ? null : behavior.name());
        activity.startActivity(intent);
    }

    public void openRegisterPage(Context context, RegistParam param) {
        Intent intent = new Intent(context, AliUserRegisterActivity.class);
        intent.putExtra("registParam", param);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openWebViewPage(Context context, UrlParam param) {
        if (context == null || param == null || TextUtils.isEmpty(param.url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param.url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A partner's sign-in page, its result due back with param.requestCode. */
    public void startWebViewForResult(Activity activity, UrlParam param) {
        if (activity == null || param == null || TextUtils.isEmpty(param.url)) {
            return;
        }
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(param.url)), param.requestCode);
    }
}
