/*
 * Builds navigation URIs by wrapping an Android Uri.Builder. Setters and `param` overloads chain
 * fluently, and `url` or `uri` copy an existing URI's parts into the builder. Dragon passes a
 * NavUri in and calls `build` (again after changing the host), so one instance may be built more
 * than once.
 */
package com.sc.lazada.core.nav;

import android.net.Uri;

import java.util.Set;

/**
 * 构建跳转的URI Builder
 */
public class NavUri {
    private Uri.Builder mBuilder;

    private NavUri() {
        mBuilder = new Uri.Builder();
    }

    public static NavUri get() {
        return new NavUri();
    }

    public NavUri scheme(String scheme) {
        mBuilder.scheme(scheme);
        return this;
    }

    public NavUri host(String host) {
        // The value is set as the whole authority, so a "host:port" string keeps its port.
        mBuilder.authority(host);
        return this;
    }

    public NavUri path(String path) {
        mBuilder.path(path);
        return this;
    }

    public NavUri url(String url) {
        return this.uri(Uri.parse(url));
    }

    public NavUri uri(Uri uri) {
        // Only scheme, host, path and query are copied. getHost excludes port and user info, and
        // the fragment is not carried over.
        scheme(uri.getScheme());
        host(uri.getHost());
        path(uri.getPath());
        // append params
        Set<String> paramNames = uri.getQueryParameterNames();
        for (String name : paramNames) {
            // getQueryParameter returns the first value only, so "a=1&a=2" is copied as just
            // "a=1".
            String value = uri.getQueryParameter(name);
            param(name, value);
        }
        return this;
    }

    public NavUri param(String name, String value) {
        // Appends rather than replaces, so calling it twice with the same name keeps both values.
        mBuilder.appendQueryParameter(name, value);
        return this;
    }

    public NavUri param(String name, int value) {
        mBuilder.appendQueryParameter(name, String.valueOf(value));
        return this;
    }

    public NavUri param(String name, long value) {
        mBuilder.appendQueryParameter(name, String.valueOf(value));
        return this;
    }

    public NavUri param(String name, boolean value) {
        mBuilder.appendQueryParameter(name, String.valueOf(value));
        return this;
    }

    public Uri build() {
        return mBuilder.build();
    }
}
