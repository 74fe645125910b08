/*
 * Exposes a Weex switch built on WXQAPSwitchView, with a "checked" property and a "change" event.
 * The first "change" registration creates a checked-change listener that fires "change" with the
 * new value and an attrs map holding the checked flag as a string. Removing the event drops that
 * listener and detaches it from the view. setChecked detaches the listener while it sets the
 * state, so only user toggles fire "change", not changes made in code.
 */
package com.taobao.qianniu.qap.app.weex;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.CompoundButton;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

@Component(lazyload = true)
public class WXQAPSwitch extends WXComponent<WXQAPSwitchView> {

    private CompoundButton.OnCheckedChangeListener mListener;

    public WXQAPSwitch(WXSDKInstance instance, WXVContainer parent, boolean isLazy,
                                BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected WXQAPSwitchView initComponentHostView(@NonNull Context context) {
        WXQAPSwitchView switchView = new WXQAPSwitchView(context);
        // The text size is fixed at 22 raw pixels, not scaled by screen density.
        switchView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
        return switchView;
    }

    @Override
    public void addEvent(String type) {
        super.addEvent(type);
        // Events other than "change", and calls made before the host view exists, are handled only
        // by the superclass.
        if (TextUtils.isEmpty(type) || !type.equals("change") || getHostView() == null) {
            return;
        }
        // The listener is built once, so registering "change" again reattaches the same instance.
        if (mListener == null) {
            mListener = new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Map<String, Object> value = new HashMap<>(2);
                    value.put("value", isChecked);

                    Map<String, Object> eventDetail = new HashMap<>();
                    Map<String, String> attrs = new HashMap<>();
                    attrs.put("checked", Boolean.toString(isChecked));
                    eventDetail.put("attrs", attrs);

                    // Sends the value map and an event detail whose attrs.checked is "true" or
                    // "false", so the script side can update its copy of the attribute.
                    WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), "change", value, eventDetail);
                }
            };
        }
        getHostView().setOnCheckedChangeListener(mListener);
    }

    @Override
    protected void removeEventFromView(String event) {
        super.removeEventFromView(event);
        if (!"change".equals(event)) {
            return;
        }
        mListener = null;
        if (getHostView() != null) {
            // Clears the checked listener when "change" is removed from the view.
            getHostView().setOnCheckedChangeListener(null);
        }
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "checked":
                // A value that is not a boolean leaves the switch unchanged, but the key is still
                // reported as handled.
                Boolean checked = WXUtils.getBoolean(param, null);
                if (checked != null) {
                    setChecked(checked);
                }
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    @WXComponentProp(name = "checked")
    public void setChecked(boolean checked) {
        // Assumes the host view exists; when no "change" listener is registered, mListener is null
        // and the view is left with no listener.
        getHostView().setOnCheckedChangeListener(null);
        getHostView().setChecked(checked);
        getHostView().setOnCheckedChangeListener(mListener);
    }
}
