/*
 * Hides the soft keyboard for the JavaScript side when the invoke context's context is an
 * Activity, and reports NOT_SUPPORTED for any other context.
 */
package com.taobao.windmill.api.basic.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.Map;

public class KeyboardBridge extends BridgeModule {

    @JSBridgeMethod()
    public void hideKeyboard(Map<String, Object> params, JSInvokeContext invokeContext) {
        if(invokeContext.getContext() instanceof Activity) {
            Activity activity = (Activity) invokeContext.getContext();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view there is no window token to pass, so nothing is hidden, yet the
            // call still reports success.
            if(activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
            invokeContext.success(BridgeResult.SUCCESS);
        } else {
            invokeContext.finish(BridgeResult.NOT_SUPPORTED);
        }
    }
}
