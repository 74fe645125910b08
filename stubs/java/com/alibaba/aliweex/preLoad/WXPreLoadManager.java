/* Stand-in for AliWeex's page preloader: nothing is preloaded here, so no pre-initialised instance is offered. */
package com.alibaba.aliweex.preLoad;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

public class WXPreLoadManager {
    private static final WXPreLoadManager sInstance = new WXPreLoadManager();

    public static WXPreLoadManager getInstance() {
        return sInstance;
    }

    public WXSDKInstance offerPreInitInstance(String url, Context context) {
        return null;
    }
}
