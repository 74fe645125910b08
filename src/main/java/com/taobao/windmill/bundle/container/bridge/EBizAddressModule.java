/*
 * Lets JavaScript pick an address through the e-business service, and forwards this module's
 * activity-result and destroy events to that same service.
 */
package com.taobao.windmill.bundle.container.bridge;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.service.IWMLEBizService;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.Map;

public class EBizAddressModule extends BaseBridgeModule {

    /**
     * Kept as a field because onActivityResult and onDestroy must reach the service that choose
     * used; it stays null until choose has run.
     */
    private IWMLEBizService eBizService;

    @JSBridgeMethod(uiThread = true)
    public void choose(Map<String, Object> data, final JSInvokeContext context) {
        eBizService = WMLServiceManager.getService(IWMLEBizService.class);
        if (eBizService != null) {
            eBizService.chooseAddress(context.getContext(), data, new IWMLEBizService.IWMLEBizCallback() {
                @Override
                public void onSuccess(JSONObject userData) {
                    context.success(userData);
                }

                @Override
                public void onFail(String errorCode, String errorMessage, JSONObject userData) {
                    // Any user data sent with the failure is dropped; only the code and message
                    // reach JavaScript.
                    callError(context, errorCode, errorMessage);
                }

                @Override
                public void onFail(BridgeResult result, Object userData) {
                    context.finish(result, userData);
                }
            });
        } else {
            // A missing service is reported as NOT_SUPPORTED rather than through callError.
            context.finish(BridgeResult.NOT_SUPPORTED);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded before the base class handles it, so the service sees the result first.
        if (eBizService != null) {
            eBizService.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (eBizService != null) {
            eBizService.onDestroy();
        }
        super.onDestroy();
    }
}
