/*
 * Backs a Weex component with a plain Android ScrollView, which scrolls vertically and holds a
 * single direct child. Each host view is built on the context Weex passes in, and all other
 * behaviour comes from WXComponent.
 */
package com.taobao.qianniu.qap.bridge.we.component;

import android.content.Context;
import android.widget.ScrollView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The "associated-scroller" Weex component: a vertical scroll view.
 */
public class WXCustomScroller extends WXComponent<ScrollView> {

    public WXCustomScroller(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData data) {
        super(instance, parent, isLazy, data);
    }

    @Override
    protected ScrollView initComponentHostView(Context context) {
        return new ScrollView(context);
    }
}
