// Stand-in for the windmill JS-engine library's default engine set-up; here it just marks the in-process stand-in engine ready.
package com.taobao.windmill.bridge;

public class DefaultWMLBridge {
    private static boolean sInited;

    public static void init() {
        sInited = true;
    }

    public static boolean isInited() {
        return sInited;
    }
}
