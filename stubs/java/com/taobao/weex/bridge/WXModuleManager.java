/* Stand-in for the Weex engine's module registry view: whether a module name is registered with WXSDKEngine. */
package com.taobao.weex.bridge;

import com.taobao.weex.WXSDKEngine;

public class WXModuleManager {
    public static boolean hasModule(String module) {
        return module != null && WXSDKEngine.getModuleClass(module) != null;
    }
}
