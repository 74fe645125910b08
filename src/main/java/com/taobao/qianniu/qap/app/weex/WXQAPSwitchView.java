package com.taobao.qianniu.qap.app.weex;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;

/**
 * The on/off view of the Weex "switch" component.
 */
public class WXQAPSwitchView extends SwitchCompat {
    public WXQAPSwitchView(Context context) {
        super(context);
    }
}
