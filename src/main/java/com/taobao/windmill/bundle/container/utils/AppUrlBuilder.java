/*
 * Builds a link to one page of the current mini-app. It starts from the identity's original URL,
 * drops that URL's query, and adds the app code, the page path and any extra query pairs. The
 * identity's own query is then appended through CommonUtils2.appendQuery.
 */
package com.taobao.windmill.bundle.container.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.container.core.AppIdentity;

import java.util.Map;

/**
 * Builds the link that opens a page of the current mini-app: its original URL with the app code,
 * the page path and the app's own query.
 */
public class AppUrlBuilder {

    public static Uri buildAppUri(AppIdentity identity, String path, JSONObject extraQuery) {
        if (identity == null || TextUtils.isEmpty(identity.orgUrl)) {
            // With no identity or original URL there is nothing to build on, so the result is
            // null.
            return null;
        }
        Uri org = Uri.parse(identity.orgUrl);
        // Any query the original URL carried is cleared, so only the parameters below and the
        // identity's query appear.
        Uri.Builder builder = org.buildUpon().clearQuery();
        if (!TextUtils.isEmpty(identity.appCode)) {
            builder.appendQueryParameter("_wml_code", identity.appCode);
        }
        if (!TextUtils.isEmpty(path)) {
            builder.appendQueryParameter("_wml_path", path);
        }
        if (extraQuery != null) {
            for (Map.Entry<String, Object> entry : extraQuery.entrySet()) {
                // Uri.Builder encodes each value, so a path "pages/a" is sent as "pages%2Fa". A
                // null value becomes the text "null".
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return Uri.parse(CommonUtils2.appendQuery(builder.build().toString(), identity.query));
    }

    public static Uri buildAppUrl(AppIdentity identity, String path, JSONObject extraQuery) {
        return buildAppUri(identity, path, extraQuery);
    }
}
