// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: opens the slide
// check, the register web page and other web pages the server names; no web container of the SDK exists
// here, so each URL goes to whatever app handles ACTION_VIEW.
package com.ali.user.mobile.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ali.user.mobile.model.LoginParam;

public class NavigatorManager {
    private static final NavigatorManager instance = new NavigatorManager();

    public static NavigatorManager getInstance() {
        return instance;
    }

    public void navToVerificationPage(Activity activity, String url, int requestCode) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode);
        }
    }

    public void navToRegWebViewPage(Activity activity, String url) {
        navToWebViewPage(activity, url, null, null);
    }

    public void navToWebViewPage(Activity activity, String url, LoginParam loginParam, Object returnData) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
