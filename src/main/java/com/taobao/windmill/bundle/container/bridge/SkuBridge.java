/*
 * Bridges the JavaScript SKU panel calls to the IWMLEBizService looked up from WMLServiceManager:
 * show opens the panel and hide closes it, both on the UI thread. Each call passes the raw params
 * through and converts the service's callback into a bridge result. When no service is registered,
 * the call finishes with NOT_SUPPORTED. Activity results received by the module are forwarded to
 * the same service before the base class handles them.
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

public class SkuBridge extends BaseBridgeModule {

    @JSBridgeMethod(uiThread = true)
    public void show(Map<String, Object> params, final JSInvokeContext context) {
        final IWMLEBizService service = WMLServiceManager.getService(IWMLEBizService.class);
        if (service != null) {
            service.openSKU(context.getContext(), params, new IWMLEBizService.IWMLEBizCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    context.success(result);
                }

                @Override
                public void onFail(String code, String msg, JSONObject result) {
                    // Error details are merged into whatever result the service returned; e.g.
                    // code "E1" and msg "busy" with a null result produce
                    // {"errorCode":"E1","errorMsg":"busy"}.
                    if (result == null) {
                        result = new JSONObject();
                    }
                    result.put("errorCode", code);
                    result.put("errorMsg", msg);
                    context.fail(result);
                }

                @Override
                public void onFail(BridgeResult bridgeResult, Object data) {
                    // This overload lets the service pick the bridge status itself, passing its
                    // data through unchanged.
                    context.finish(bridgeResult, data);
                }
            });
        } else {
            context.finish(BridgeResult.NOT_SUPPORTED);
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void hide(Map<String, Object> params, final JSInvokeContext context) {
        final IWMLEBizService service = WMLServiceManager.getService(IWMLEBizService.class);
        if (service != null) {
            service.hideSKU(context.getContext(), params, new IWMLEBizService.IWMLEBizCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    context.success(result);
                }

                @Override
                public void onFail(String code, String msg, JSONObject result) {
                    // Same error merging as in show; existing keys named errorCode or errorMsg are
                    // overwritten.
                    if (result == null) {
                        result = new JSONObject();
                    }
                    result.put("errorCode", code);
                    result.put("errorMsg", msg);
                    context.fail(result);
                }

                @Override
                public void onFail(BridgeResult bridgeResult, Object data) {
                    context.finish(bridgeResult, data);
                }
            });
        } else {
            context.finish(BridgeResult.NOT_SUPPORTED);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IWMLEBizService service = WMLServiceManager.getService(IWMLEBizService.class);
        if (service != null) {
            // The service sees the result before the base class does; no request code is filtered
            // here.
            service.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
