package com.sc.lazada.core.device;

/**
 * Image and page URL text helpers.
 */
public class ImageUrlUtil {

    /**
     * Adds https to a scheme-less URL ("//host/a.png"); other text is returned as is.
     */
    public static String normalizeUrl(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    public static String processUrl(String url) {
        return normalizeUrl(url);
    }

    /**
     * url with every placeholder replaced by value (empty for null).
     */
    public static String replace(String url, String placeholder, String value) {
        if (url == null || placeholder == null) {
            return url;
        }
        return url.replace(placeholder, value == null ? "" : value);
    }
}
