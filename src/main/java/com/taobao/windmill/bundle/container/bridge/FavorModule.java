/*
 * Bridges four JavaScript calls to the matching methods of the e-business service: following a
 * shop, collecting goods, and checking either status. Each method looks the service up per call
 * and passes along the invoking context's Android context and the raw arguments. It then turns the
 * service callback into a JS result through the same three-way handler. Failures from the service
 * carry the keys code and message, which differ from the errorCode and errorMsg keys that
 * callError writes when no service is registered.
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

public class FavorModule extends BaseBridgeModule {
    @JSBridgeMethod(uiThread = true)
    public void favorShop(Map<String, Object> data, final JSInvokeContext context) {
        // Looked up on every call, so a service registered after this module was created is still
        // found.
        IWMLEBizService eBizService = WMLServiceManager.getService(IWMLEBizService.class);
        if (eBizService != null) {
            eBizService.favorShop(context.getContext(), data,
                    new IWMLEBizService.IWMLEBizCallback() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            // The callback may arrive after this method has returned, so it
                            // reaches the JS caller through the captured final context.
                            if (context != null) {
                                context.success(data);
                            }
                        }

                        @Override
                        public void onFail(String errorCode, String errorMessage, JSONObject data) {
                            if (context != null) {
                                // When the service sends no payload, an empty object is made; a
                                // null code or message is stored as an empty string, so code null
                                // with message timeout gives {code: "", message: "timeout"}.
                                if (data == null) {
                                    data = new JSONObject();
                                }
                                data.put("code", errorCode == null ? "" : errorCode);
                                data.put("message", errorMessage == null ? "" : errorMessage);
                                context.fail(data);
                            }
                        }

                        @Override
                        public void onFail(BridgeResult result, Object userData) {
                            if (context != null) {
                                context.finish(result, userData);
                            }
                        }
                    }
            );
        } else {
            // Without a registered service, the call fails with the invalid-operation code and a
            // fixed message.
            callError(context,
                    ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效"
            );
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void collectGoods(Map<String, Object> data, final JSInvokeContext context) {
        // Same flow as favorShop, aimed at the service's collectGoods method.
        IWMLEBizService eBizService = WMLServiceManager.getService(IWMLEBizService.class);
        if (eBizService != null) {
            eBizService.collectGoods(context.getContext(), data,
                    new IWMLEBizService.IWMLEBizCallback() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            if (context != null) {
                                context.success(data);
                            }
                        }

                        @Override
                        public void onFail(String errorCode, String errorMessage, JSONObject data) {
                            if (context != null) {
                                if (data == null) {
                                    data = new JSONObject();
                                }
                                // Same empty-string defaults as favorShop, so the failure payload
                                // carries both keys.
                                data.put("code", errorCode == null ? "" : errorCode);
                                data.put("message", errorMessage == null ? "" : errorMessage);
                                context.fail(data);
                            }
                        }

                        @Override
                        public void onFail(BridgeResult result, Object userData) {
                            // Same pass-through of a service-chosen bridge result as in favorShop.
                            if (context != null && context != null) {
                                context.finish(result, userData);
                            }
                        }
                    }
            );
        } else {
            callError(context,
                    ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效"
            );
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void checkShopFavoredStatus(Map<String, Object> data, final JSInvokeContext context) {
        // Status query with the same lookup and callback handling as favorShop; what the success
        // payload holds is up to the service.
        IWMLEBizService eBizService = WMLServiceManager.getService(IWMLEBizService.class);
        if (eBizService != null) {
            eBizService.checkShopFavoredStatus(context.getContext(), data,
                    new IWMLEBizService.IWMLEBizCallback() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            if (context != null) {
                                context.success(data);
                            }
                        }

                        @Override
                        public void onFail(String errorCode, String errorMessage, JSONObject data) {
                            if (context != null) {
                                if (data == null) {
                                    data = new JSONObject();
                                }
                                // A missing code or message becomes an empty string, so the
                                // failure payload keeps both keys.
                                data.put("code", errorCode == null ? "" : errorCode);
                                data.put("message", errorMessage == null ? "" : errorMessage);
                                context.fail(data);
                            }
                        }

                        @Override
                        public void onFail(BridgeResult result, Object userData) {
                            if (context != null && context != null) {
                                context.finish(result, userData);
                            }
                        }
                    }
            );
        } else {
            // Same invalid-operation failure as the other methods when no service exists.
            callError(context,
                    ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效"
            );
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void checkGoodsCollectedStatus(Map<String, Object> data, final JSInvokeContext context) {
        // Goods counterpart of checkShopFavoredStatus, with identical error mapping.
        IWMLEBizService eBizService = WMLServiceManager.getService(IWMLEBizService.class);
        if (eBizService != null) {
            eBizService.checkGoodsCollectedStatus(context.getContext(), data,
                    new IWMLEBizService.IWMLEBizCallback() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            if (context != null) {
                                context.success(data);
                            }
                        }

                        @Override
                        public void onFail(String errorCode, String errorMessage, JSONObject data) {
                            if (context != null) {
                                if (data == null) {
                                    data = new JSONObject();
                                }
                                data.put("code", errorCode == null ? "" : errorCode);
                                data.put("message", errorMessage == null ? "" : errorMessage);
                                // The service's own payload is extended in place with code and
                                // message before it is sent to JS.
                                context.fail(data);
                            }
                        }

                        @Override
                        public void onFail(BridgeResult result, Object userData) {
                            if (context != null && context != null) {
                                context.finish(result, userData);
                            }
                        }
                    }
            );
        } else {
            // Falls back to callError, so this failure uses errorCode and errorMsg rather than
            // code and message.
            callError(context,
                    ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效"
            );
        }
    }
}
