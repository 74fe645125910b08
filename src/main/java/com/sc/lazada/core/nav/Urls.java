/*
 * Reduces a URL, given as a Uri or a string, to only its path; the string form is parsed first.
 */
package com.sc.lazada.core.nav;

import android.net.Uri;

/**
 * A {@code Urls}
 */
public class Urls {

    public static String indexUrl(Uri uri) {
        return uri.getPath();
    }

    public static String indexUrl(String url) {
        return indexUrl(Uri.parse(url));
    }
}
