package com.taobao.qianniu.qap.bridge.we;

import com.taobao.weex.WXSDKInstance;

/**
 * Title bar calls of Weex pages (handed to AliWeex): routed to the QAP "navigator" bridge.
 */
public class NavigatorBarModuleAdapter {
    public void setTitle(WXSDKInstance instance, String param) {
        WXContainerManager.callWeexApi(instance, "navigator", "setNavBarTitle", param, null, null, null);
    }
}
