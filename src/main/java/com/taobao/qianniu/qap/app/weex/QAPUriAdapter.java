/*
 * Turns a relative resource URI from a Weex page into an absolute one, using the page's bundle URL
 * as the base; absolute URIs pass through untouched. Both rewrite overloads share
 * resolveRelativeUri, which picks the scheme from the resource type and then joins authority and
 * path.
 */
package com.taobao.qianniu.qap.app.weex;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.URIAdapter;

import java.util.List;

public class QAPUriAdapter implements URIAdapter {

    @NonNull
    @Override
    public Uri rewrite(WXSDKInstance instance, String type, Uri uri) {
        Uri base = Uri.parse(instance.getBundleUrl());
        Uri.Builder builder = uri.buildUpon();
        if (!uri.isRelative()) {
            return uri;
        }
        return resolveRelativeUri(builder, base, type, uri).build();
    }

    @Override
    public Uri rewrite(String bundleUrl, String type, Uri uri) {
        Uri base = Uri.parse(bundleUrl);
        Uri.Builder builder = uri.buildUpon();
        if (!uri.isRelative()) {
            return uri;
        }
        return resolveRelativeUri(builder, base, type, uri).build();
    }

    /**
     * With a "qap" base, links and bundles keep "qap", types other than image, link and bundle
     * switch to "http", and images with a host or scheme continue below with "qap"; any other base
     * scheme is used as is.
     */
    private Uri.Builder resolveRelativeUri(Uri.Builder builder, Uri base, String type, Uri uri) {
        String scheme = base.getScheme();
        if (TextUtils.equals(scheme, "qap")) {
            /*
             * qap://xxx  --> qap://xxx
             * //xxx --> qap://xxx
             */
            if (TextUtils.equals(type, "image")) {

                if (uri.getHost() == null && uri.getScheme() == null) {  //无 host 和 scheme 的图片地址原样返回
                    return builder;
                }
            } else if (TextUtils.equals(type, "link") || TextUtils.equals(type, "bundle")) {
                /*
                 * qap://xxx  --> qap://xxx
                 * //xxx --> qap://xxx
                 */
            } else {
                scheme = "http";
            }
        }
        // A scheme-relative URI such as "//host/a.js" keeps its own host and only gains the
        // scheme.
        if (uri.getAuthority() != null) {
            return builder.scheme(scheme);
        }
        builder.encodedAuthority(base.getEncodedAuthority())
                .scheme(scheme)
                .path(null);

        if (uri.getPath().startsWith("/")) {
            builder.appendEncodedPath(uri.getEncodedPath().substring(1));
        } else {
            // Resolve against the directory of the base path
            List<String> basePathSegments = base.getPathSegments();
            int baseSegmentCount = basePathSegments.size();
            // The last base segment is treated as a file name and dropped, unless the base path
            // ends in "/".
            int count = base.getPath().endsWith("/") ? baseSegmentCount : baseSegmentCount - 1;
            for (int i = 0; i < count; i++) {
                builder.appendEncodedPath(basePathSegments.get(i));
            }
            builder.appendEncodedPath(uri.getEncodedPath());
        }
        return builder;
    }


}
