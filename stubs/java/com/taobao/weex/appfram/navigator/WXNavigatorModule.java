/* Stand-in for the Weex engine's navigator module: with no Weex navigation host here, every call answers failure through its callback. */
package com.taobao.weex.appfram.navigator;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXModule;

/**
 * Every call here reports WX_FAILED through its callback and the nav-bar setters return false,
 * unlike the Weex navigator module, which performs the navigation or forwards it to the app's
 * navigation handler.
 */
public class WXNavigatorModule extends WXModule {
    private static final String FAILED = "WX_FAILED";

    private void fail(JSCallback callback) {
        if (callback != null) callback.invoke(FAILED);
    }

    public void open(JSONObject options, JSCallback success, JSCallback failure) { fail(failure); }
    public void close(JSONObject options, JSCallback success, JSCallback failure) { fail(failure); }
    public void push(String param, JSCallback callback) { fail(callback); }
    public void pop(String param, JSCallback callback) { fail(callback); }
    public boolean setNavBarRightItem(String param, JSCallback callback) { fail(callback); return false; }
    public boolean clearNavBarRightItem(String param, JSCallback callback) { fail(callback); return false; }
    public boolean setNavBarLeftItem(String param, JSCallback callback) { fail(callback); return false; }
    public boolean clearNavBarLeftItem(String param, JSCallback callback) { fail(callback); return false; }
    public boolean setNavBarMoreItem(String param, JSCallback callback) { fail(callback); return false; }
    public boolean clearNavBarMoreItem(String param, JSCallback callback) { fail(callback); return false; }
    public boolean setNavBarTitle(String param, JSCallback callback) { fail(callback); return false; }

    public void setNavBarHidden(String param, String callback) {
        if (mWXSDKInstance != null) {
            WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callback, FAILED);
        }
    }
}
