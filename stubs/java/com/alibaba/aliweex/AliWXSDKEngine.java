/* Stand-in for AliWeex's engine starter: the Weex stand-in is started by AliWeex.initWithConfig; keeps the crash URL. */
package com.alibaba.aliweex;

public class AliWXSDKEngine {
    private static String curCrashUrl;

    public static void initSDKEngine() {
    }

    public static void setCurCrashUrl(String url) {
        curCrashUrl = url;
    }
}
