package com.taobao.windmill.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sc.lazada.alisdk.qap.utils.AppUtils;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.core.router.RouterPaths;
import com.sc.lazada.kit.KitConstants;

/**
 * The app's router for the mini-app container: a URL opens as the app opens any link (a route of
 * the app's scheme by its router, a web page in the app's web container), feedback opens the
 * app's feedback page.
 */
public class RouterServiceImpl implements IWMLRouterService {
    @Override
    public boolean openURL(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        AppUtils.openUrl(context, url);
        return true;
    }

    /**
     * The options (an enter animation) are not handed on: the app's router takes none.
     */
    @Override
    public boolean openURL(Context context, String url, Bundle options) {
        return openURL(context, url);
    }

    /**
     * The app's feedback page takes no arguments, so the mini-app's details are not passed on.
     */
    @Override
    public void openFeedback(Context context, String appId, String appName, String appLogo, String version, String orgUrl) {
        Dragon.navigation(context, NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost())
                .path(RouterPaths.FEEDBACK)).start();
    }
}
