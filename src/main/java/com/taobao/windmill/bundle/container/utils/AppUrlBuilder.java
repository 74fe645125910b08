package com.taobao.windmill.bundle.container.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.windmill.bundle.container.core.AppIdentity;

/**
 * Builds the link that opens a page of the current mini-app: its original URL with the app code,
 * the page path and the app's own query.
 */
public class AppUrlBuilder {

    public static Uri buildAppUri(AppIdentity identity, String path, String extraQuery) {
        if (identity == null || TextUtils.isEmpty(identity.orgUrl)) {
            return null;
        }
        Uri org = Uri.parse(identity.orgUrl);
        Uri.Builder builder = org.buildUpon().clearQuery();
        if (!TextUtils.isEmpty(identity.appCode)) {
            builder.appendQueryParameter("_wml_code", identity.appCode);
        }
        if (!TextUtils.isEmpty(path)) {
            builder.appendQueryParameter("_wml_path", path);
        }
        String url = builder.build().toString();
        url = CommonUtils2.appendQuery(url, identity.query);
        url = CommonUtils2.appendQuery(url, extraQuery);
        return Uri.parse(url);
    }

    public static Uri buildAppUrl(AppIdentity identity, String path, String extraQuery) {
        return buildAppUri(identity, path, extraQuery);
    }
}
