/* Stand-in for the Weex engine's HTTP helper: the default user agent (read by the app through reflection). */
package com.taobao.weex.http;

public class WXHttpUtil {
    private static String sDefautUA = null;

    public static String assembleUserAgent() {
        return sDefautUA != null ? sDefautUA : "Weex/" + com.taobao.weex.WXEnvironment.WXSDK_VERSION;
    }
}
