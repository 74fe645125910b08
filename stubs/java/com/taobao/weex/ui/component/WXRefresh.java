/* Stand-in for the Weex engine's pull-to-refresh component. */
package com.taobao.weex.ui.component;

import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public class WXRefresh extends WXVContainer<FrameLayout> {
    public WXRefresh(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    /**
     * Empty here, so no refresh event reaches script. In Weex this method fires the component's
     * refresh event.
     */
    public void onRefresh() {
    }

    public void onPullingDown(float dy, int pullOutDistance, float viewHeight) {
    }

    public void setDisplay(String display) {
    }
}
