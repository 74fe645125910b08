package com.taobao.qianniu.qap.bridge.we;

import com.alibaba.aliweex.adapter.module.ILocationModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * The "location" Weex module: reload / replace / close the page through the activity it lives in
 * (an ILocationModule).
 */
public class QAPLocationModule extends WXModule {

    private ILocationModule host() {
        return mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof ILocationModule
                ? (ILocationModule) mWXSDKInstance.getContext() : null;
    }

    @JSMethod(uiThread = true)
    public void reload(boolean force) {
        if (host() != null) {
            host().reload(force);
        }
    }

    @JSMethod(uiThread = true)
    public void replace(String url) {
        if (host() != null) {
            host().replace(url);
        }
    }
}
