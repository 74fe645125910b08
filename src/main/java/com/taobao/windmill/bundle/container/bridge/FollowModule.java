/*
 * Bridges follow, unfollow and follow-bar calls from JavaScript to the follow service obtained
 * from the environment. Each call wraps the service's success, error and progress callbacks.
 * Success passes the data through, and an error becomes a FAILED result carrying only the message.
 * When the page hides, the module asks the service to hide the follow bar, with no JS caller to
 * notify.
 */
package com.taobao.windmill.bundle.container.bridge;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.common.IWMLCallback;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.service.IWMLFollowService;

import java.util.HashMap;
import java.util.Map;

public class FollowModule extends BaseBridgeModule {

    @JSBridgeMethod
    public void doFollow(JSONObject params, final JSInvokeContext callback) {
        // The service is used directly, so a follow service must be registered before this bridge
        // is called.
        IWMLFollowService followService = WMLEnvironment.getInstance().getService(IWMLFollowService.class);
        // The app id comes from the invocation context's params, not from the params argument,
        // which this method does not read.
        String appId = (String) callback.params.get("appId");
        followService.doFollow(callback, appId, new IWMLCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.success(data);
                }
            }

            @Override
            public void onError(String code, String message) {
                if (callback != null) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("message", message);
                    callback.finish(BridgeResult.FAILED, result);
                }
            }

            // Progress updates are ignored; only the final outcome reaches JavaScript.
            @Override
            public void onProgress(int progress) {

            }
        });
    }

    @JSBridgeMethod
    public void unFollow(JSONObject params, final JSInvokeContext callback) {
        IWMLFollowService followService = WMLEnvironment.getInstance().getService(IWMLFollowService.class);
        // Reads the app id the same way as doFollow.
        String appId = (String) callback.params.get("appId");
        followService.unFollow(callback, appId, new IWMLCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.success(data);
                }
            }

            @Override
            public void onError(String code, String message) {
                if (callback != null) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("message", message);
                    callback.finish(BridgeResult.FAILED, result);
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    @JSBridgeMethod(uiThread = true)
    public void showFollowBar(JSONObject params, final JSInvokeContext callback) {
        // A text entry is required; without it, or with null params, the call ends with PARAM_ERR
        // and the service is not contacted.
        if (params != null && params.containsKey("text")) {
            IWMLFollowService followService = WMLEnvironment.getInstance().getService(IWMLFollowService.class);
            // The whole params object is passed on, so bar options besides text also reach the
            // service.
            followService.showFollowBar(callback, params, new IWMLCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (callback != null) {
                        callback.success(data);
                    }
                }

                @Override
                public void onError(String code, String message) {
                    if (callback != null) {
                        Map<String, Object> result = new HashMap<>();
                        result.put("message", message);
                        callback.finish(BridgeResult.FAILED, result);
                    }
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        } else {
            callback.finish(BridgeResult.PARAM_ERR);
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void hideFollowBar(JSONObject params, final JSInvokeContext callback) {
        // Unlike showFollowBar, params are passed on without any check, including when they are
        // null.
        IWMLFollowService followService = WMLEnvironment.getInstance().getService(IWMLFollowService.class);
        followService.hideFollowBar(callback, params, new IWMLCallback() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.success(data);
                }
            }

            @Override
            public void onError(String code, String message) {
                if (callback != null) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("message", message);
                    callback.finish(BridgeResult.FAILED, result);
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    @Override
    public void onPageHide() {
        // Runs the base page-hide handling first, then hides the bar; all three arguments are
        // null, so there is no JS caller to answer for this hide.
        super.onPageHide();
        IWMLFollowService followService = WMLEnvironment.getInstance().getService(IWMLFollowService.class);
        followService.hideFollowBar(null, null, null);
    }
}
