/* Stand-in for the Weex engine's input component: an EditText host view. */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.widget.EditText;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public class WXInput extends WXComponent<EditText> {
    public WXInput(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected EditText initComponentHostView(Context context) {
        // A plain EditText here, whereas Weex's input hosts its own EditText subclass.
        return new EditText(context);
    }

    public void setAutofocus(boolean autofocus) {
        if (getHostView() != null && autofocus) getHostView().requestFocus();
    }
}
