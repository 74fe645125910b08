/* Stand-in for the Weex engine's list component. */
package com.taobao.weex.ui.component.list;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

public class WXListComponent extends WXVContainer<ViewGroup> {
    public WXListComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData data) {
        super(instance, parent, isLazy, data);
    }
}
