/* Stand-in for the Weex engine's container component: a component with children. */
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.ArrayList;
import java.util.List;

public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    protected final List<WXComponent> mChildren = new ArrayList<>();

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public void addChild(WXComponent child) {
        mChildren.add(child);
    }

    public int getChildCount() {
        return mChildren.size();
    }

    /**
     * An index out of range throws IndexOutOfBoundsException here, whereas Weex's container
     * returns null.
     */
    public WXComponent getChild(int index) {
        return mChildren.get(index);
    }

    public void releaseImageList(String viewTreeRecycle) {
    }

    public void recoverImageList(String viewTreeRecycle) {
    }

    public void ignoreFocus() {
    }
}
