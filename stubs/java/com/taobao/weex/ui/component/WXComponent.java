/* Stand-in for the Weex engine's component base: holds instance, parent, data and the host view it creates. */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Map;
import java.util.Set;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final BasicComponentData mData;
    private T mHost;
    protected Context mContext;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
        mData = basicComponentData;
        mContext = instance == null ? null : instance.getContext();
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy,
                       BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    /** Creates the host view once (as the engine does on first layout). */
    public void createView() {
        if (mHost == null && mContext != null) {
            mHost = initComponentHostView(mContext);
            if (mHost != null) onHostViewInitialized(mHost);
        }
    }

    protected void onHostViewInitialized(T host) {
    }

    public T getHostView() {
        return mHost;
    }

    public Context getContext() {
        return mContext;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance == null ? null : mInstance.getInstanceId();
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public String getRef() {
        return mData == null ? null : mData.mRef;
    }

    public Map<String, Object> getAttrs() {
        return mData.getAttrs();
    }

    public Map<String, Object> getStyles() {
        return mData.getStyles();
    }

    public Set<String> getEvents() {
        return mData.getEvents();
    }

    public void addEvent(String type) {
        mData.getEvents().add(type);
    }

    protected void removeEventFromView(String type) {
    }

    public void fireEvent(String type, Map<String, Object> params) {
        if (mInstance != null) mInstance.fireEvent(getRef(), type, params);
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    /**
     * Every key is stored as an attribute and true is returned, so nothing is applied to the host
     * view and no key is rejected. In Weex the component applies the properties it knows and
     * returns false for any other key.
     */
    protected boolean setProperty(String key, Object param) {
        mData.getAttrs().put(key, param);
        return true;
    }

    public void updateProperties(Map<String, Object> props) {
        for (Map.Entry<String, Object> e : props.entrySet()) setProperty(e.getKey(), e.getValue());
    }

    public boolean isVirtualComponent() {
        return false;
    }

    public void removeVirtualComponent() {
    }

    public void focus() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void destroy() {
    }

    public int getAbsoluteX() {
        int[] loc = new int[2];
        if (mHost != null) mHost.getLocationOnScreen(loc);
        return loc[0];
    }

    public int getAbsoluteY() {
        int[] loc = new int[2];
        if (mHost != null) mHost.getLocationOnScreen(loc);
        return loc[1];
    }
}
