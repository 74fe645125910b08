/* Stand-in for the Weex engine's web component. */
package com.taobao.weex.ui.component;

import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public class WXWeb extends WXComponent<View> {
    public WXWeb(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy,
                 BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WXWeb(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    /**
     * The URL is ignored and no web view is ever created. Weex's web component loads the URL into
     * its web view.
     */
    public void setUrl(String url) {
    }
}
