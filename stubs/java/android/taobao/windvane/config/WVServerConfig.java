/* Stand-in for WindVane's URL trust configuration. No server list is pushed here: no URL is black-listed and every
 * http(s) or file URL counts as trusted. */
package android.taobao.windvane.config;

public class WVServerConfig {
    public static boolean isBlackUrl(String url) {
        return false;
    }

    public static boolean isTrustedUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://"));
    }
}
