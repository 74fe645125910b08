/*
 * Base class for bridge modules that report failures to JavaScript, with a helper that wraps an
 * error code and message in a JSON object under errorCode and errorMsg.
 */
package com.taobao.windmill.bundle.container.bridge;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.JSInvokeContext;

public class BaseBridgeModule extends BridgeModule {
    protected void callError(JSInvokeContext context, String errorCode, String errorMsg) {
        JSONObject jo = new JSONObject();
        jo.put("errorCode", errorCode);
        jo.put("errorMsg", errorMsg);
        context.fail(jo);
    }

    protected void callError(JSInvokeContext context, Object result) {
        context.fail(result);
    }
}
