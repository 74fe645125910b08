/*
 * Decides whether an image URL counts as a CDN address: empty URLs and URLs containing either
 * excluded substring are rejected, and the rest must match CDN_REGEX.
 */
package com.taobao.tao.imageurl;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CdnUrlMatcher {

    public static final String CDN_REGEX = ".*taobao.*|.*cdn.*";

    private static Pattern cdnPattern;

    public static boolean isCdnUrl(String imageUrl) {
        if(cdnPattern == null) {
            cdnPattern = Pattern.compile(CDN_REGEX);
        }
        if(TextUtils.isEmpty(imageUrl)) {
            return false;
        }
        if(imageUrl.contains("a.tbcdn") || imageUrl.contains("b.tbcdn")) {
            return false;
        }
        // matches() needs the whole string to match; the surrounding .* turns each alternative
        // into a contains test.
        Matcher matcher = cdnPattern.matcher(imageUrl);
        return matcher.matches();
    }

}
