/*
 * Shows the "message" param as a short Android toast on the UI thread and always reports success.
 */
package com.taobao.windmill.bundle.container.bridge;

import android.widget.Toast;

import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.Map;

public class ToastBridge extends BridgeModule {

    @JSBridgeMethod(uiThread = true)
    public void toast(Map<String, Object> params, JSInvokeContext context) {
        // Any non-String "message" value throws ClassCastException.
        String message = (String) params.get("message");
        Toast.makeText(context.getContext(), message, Toast.LENGTH_SHORT).show();
        // Success is sent with a null payload right after show(), without waiting for the toast to
        // appear.
        context.success(null);
    }
}
