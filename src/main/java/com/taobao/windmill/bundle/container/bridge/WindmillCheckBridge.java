/*
 * Answers whether the bridge call comes from a Windmill container: success when the invoking
 * context is an IWMLContext, failure otherwise, both with an empty string payload.
 */
package com.taobao.windmill.bundle.container.bridge;

import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.Map;

/**
 * 判断当前是否运行在windmill容器中
 */

public class WindmillCheckBridge extends BaseBridgeModule {

    @JSBridgeMethod(uiThread = true)
    public void isWindmill(final Map<String, Object> params, final JSInvokeContext context) {
        if (context.getContext() instanceof IWMLContext) {
            context.success("");
        } else {
            context.fail("");
        }

    }

}
