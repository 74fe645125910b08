/* Stand-in for the host's Weex start-up adapter: starts the (stand-in) Weex engine on the application when it has not
 * been started yet. */
package com.taobao.weex;

public class TBWXSDKEngine {
    public static void initSDKEngine() {
        if (!WXSDKEngine.isInitialized() && WXEnvironment.sApplication != null) {
            WXSDKEngine.initialize(WXEnvironment.sApplication, null);
        }
    }
}
