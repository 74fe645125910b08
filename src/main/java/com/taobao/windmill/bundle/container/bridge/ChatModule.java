/*
 * Exposes an open call to JavaScript that forwards its arguments to the e-business service, if one
 * is registered, and relays the service's callback outcome back to the caller.
 */
package com.taobao.windmill.bundle.container.bridge;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.common.ErrorUtils;
import com.taobao.windmill.bundle.container.service.IWMLEBizService;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.Map;

public class ChatModule extends BaseBridgeModule {

    @JSBridgeMethod(uiThread = true)
    public void open(Map<String, Object> data, final JSInvokeContext context) {
        IWMLEBizService eBizService = WMLServiceManager.getService(IWMLEBizService.class);
        if (eBizService != null) {
            eBizService.openChat(data, new IWMLEBizService.IWMLEBizCallback() {
                @Override
                public void onSuccess(JSONObject userData) {
                    context.success(userData);
                }

                @Override
                public void onFail(String errorCode, String errorMessage, JSONObject userData) {
                    // The service may fail without a payload, so an empty object is created to
                    // hold the error code and message under errorCode and errorMsg.
                    if (userData == null) {
                        userData = new JSONObject();
                    }
                    userData.put("errorCode", errorCode);
                    userData.put("errorMsg", errorMessage);
                    context.fail(userData);
                }

                @Override
                public void onFail(BridgeResult result, Object userData) {
                    // Passes the service's own bridge result straight through, leaving the status
                    // choice to the service.
                    context.finish(result, userData);
                }
            });
        } else {
            // With no service registered, the call fails through callError with the
            // invalid-operation code.
            callError(context,
                    ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                    "方法不支持"
            );
        }
    }
}
