/*
 * A JavaScript bridge module with three calls, uccBind, uccTrustLogin and uccUnbind, that act on
 * an account for a given "site". Each call first checks "site", then starts the member SDK with
 * "taobao" and does the rest of its work in the init callback. There it installs the token data
 * provider if none is set and hands off to UccService. The SDK's success and error callbacks
 * become context.success with an empty map, or a fail map built by onFailCallback. The data
 * provider answers the SDK's token requests by fetching a user token over RPC.
 */
package com.taobao.windmill.api.alibaba.ucc;

import android.app.Activity;
import android.text.TextUtils;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.core.model.RpcRequest;
import com.ali.user.open.core.model.RpcRequestCallbackWithCode;
import com.ali.user.open.core.model.RpcResponse;
import com.ali.user.open.core.service.RpcService;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.HashMap;
import java.util.Map;

public class UccBridge extends BridgeModule {
    /**
     * Binds an account for the site. The JS call is answered later from the SDK callbacks, not on
     * return.
     */
    @JSBridgeMethod(uiThread = true)
    public void uccBind(final Map<String, Object> params,
                        final JSInvokeContext context) {
        try {
            // A missing or empty "site" fails with 1108 before the SDK is touched. A non-string
            // "site" makes the cast throw, which the catch below reports as 1199.
            if (params == null || TextUtils.isEmpty((String) params.get("site"))) {
                onFailCallback(context, 1108, "site不能为空");
                return;
            }
            final String site = (String) params.get("site");
            // Any init failure maps to 1101 and drops the SDK's own code and message.
            AliMemberSDK.init(context.getContext(), "taobao", new InitResultCallback() {
                @Override
                public void onSuccess() {
                    // The provider is installed only when none is set, so a provider that is
                    // already there is kept.
                    if (((UccService) AliMemberSDK.getService(UccService.class)).getUccDataProvider() == null) {
                        setUccDataProvider();
                    }
                    Map<String, String> bizParams = new HashMap<>();
                    // Every parameter, including "site", is copied as text. For example {site:"a",
                    // n:1} becomes {"site":"a","n":"1"}, and a null value becomes "null".
                    for(Map.Entry<String, Object> entry: params.entrySet()) {
                        bizParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    ((UccService) AliMemberSDK.getService(UccService.class)).bind(
                            (Activity)context.getContext(), site, bizParams, new UccCallback() {
                        // The `extra` map from the SDK is not passed on. JavaScript gets an empty
                        // success map.
                        @Override
                        public void g(String site, Map extra) {
                            if (context != null) {
                                Map<String, Object> result = new HashMap<>();
                                context.success(result);
                            }
                        }

                        @Override
                        public void e(String site, int errorCode, String msg) {
                            // The SDK's error code is passed through as is. An empty message is
                            // replaced with a default bind-failure text.
                            onFailCallback(context, errorCode, TextUtils.isEmpty(msg)?"绑定失败":msg);
                        }
                    });
                }

                @Override
                public void u(int code, String msg) {
                    onFailCallback(context, 1101, "初始化失败");
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while checking "site" or starting init, and reports them
            // as 1199.
            onFailCallback(context, 1199, "系统异常");
        }
    }

    /**
     * Trust login follows the same flow as uccBind, with every parameter forwarded as text.
     */
    @JSBridgeMethod(uiThread = true)
    public void uccTrustLogin(final Map<String, Object> params,
                              final JSInvokeContext context) {
        try {
            if (params == null || TextUtils.isEmpty((String) params.get("site"))) {
                onFailCallback(context, 1108, "site不能为空");
                return;
            }
            AliMemberSDK.init(context.getContext(), "taobao", new InitResultCallback() {
                @Override
                public void onSuccess() {
                    if (((UccService) AliMemberSDK.getService(UccService.class)).getUccDataProvider() == null) {
                        setUccDataProvider();
                    }
                    // Here "site" is read inside the callback, from the same params map that was
                    // checked above.
                    String site = (String) params.get("site");
                    Map<String, String> bizParams = new HashMap<>();
                    for(Map.Entry<String, Object> entry: params.entrySet()) {
                        bizParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    ((UccService) AliMemberSDK.getService(UccService.class)).trustLogin(
                            (Activity)context.getContext(), site, bizParams, new UccCallback() {
                                @Override
                                public void g(String site, Map extra) {
                                    if (context != null) {
                                        Map<String, Object> result = new HashMap<>();
                                        context.success(result);
                                    }
                                }

                                @Override
                                public void e(String site, int errorCode, String msg) {
                                    // An empty SDK message falls back to a trust-login failure
                                    // text.
                                    onFailCallback(context, errorCode, TextUtils.isEmpty(msg)?"免登失败":msg);
                                }
                            });
                }

                @Override
                public void u(int code, String msg) {
                    onFailCallback(context, 1101, "初始化失败");
                }
            });
        } catch (Exception e) {
            onFailCallback(context, 1199, "系统异常");
        }
    }

    /**
     * Unbind passes only "site" to the SDK. Any other parameters are ignored.
     */
    @JSBridgeMethod(uiThread = true)
    public void uccUnbind(final Map<String, Object> params,
                          final JSInvokeContext context) {
        try {
            if (params == null || TextUtils.isEmpty((String) params.get("site"))) {
                onFailCallback(context, 1108, "site不能为空");
                return;
            }
            AliMemberSDK.init(context.getContext(), "taobao", new InitResultCallback() {
                @Override
                public void onSuccess() {
                    final String site = (String) params.get("site");
                    if (((UccService)AliMemberSDK.getService(UccService.class)).getUccDataProvider() == null) {
                        setUccDataProvider();
                    }
                    ((UccService)AliMemberSDK.getService(UccService.class)).unbind(site, new UccCallback() {
                                @Override
                                public void g(String site, Map extra) {
                                    if (context != null) {
                                        Map<String, Object> result = new HashMap<>();
                                        context.success(result);
                                    }
                                }

                                @Override
                                public void e(String site, int errorCode, String msg) {
                                    // An empty SDK message falls back to an unbind failure text.
                                    onFailCallback(context, errorCode, TextUtils.isEmpty(msg)?"解绑失败":msg);
                                }
                            });
                }

                @Override
                public void u(int code, String msg) {
                    onFailCallback(context, 1101, "初始化失败");
                }
            });
        } catch (Exception e) {
            onFailCallback(context, 1199, "系统异常");
        }
    }

    /**
     * Builds the fail payload with the code turned into a string, so 1108 is sent as "1108". With
     * a null context nothing is reported.
     */
    private void onFailCallback(JSInvokeContext context, int error, String msg) {
        if (context != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("code", String.valueOf(error));
            result.put("message", msg);
            context.fail(result);
        }
    }

    /**
     * Sets the provider the SDK calls when it needs a user token for a site. The token is fetched
     * from "mtop.alibaba.ucc.taobao.apply.usertoken" version 1.0, and the response is decoded into
     * UccUserToken.
     */
    public static void setUccDataProvider() {
        ((UccService)AliMemberSDK.getService(UccService.class)).setUccDataProvider(
                new UccDataProvider() {
                    @Override
                    public void a(String site, final MemberCallback<String> callback) {
                        RpcRequest r = new RpcRequest();
                        r.target = "mtop.alibaba.ucc.taobao.apply.usertoken";
                        r.version = "1.0";
                        r.NEED_ECODE = true;
                        r.NEED_SESSION = true;
                        RpcService rpcService = AliMemberSDK.getService(RpcService.class);
                        rpcService.remoteBusiness(r, UccUserToken.class, new RpcRequestCallbackWithCode() {
                            @Override
                            public void a(RpcResponse rpcResponse) {
                                UccUserToken data = (UccUserToken) rpcResponse.returnValue;
                                if (rpcResponse != null && rpcResponse.returnValue != null) {
                                    // The token is handed over as received, even if the response
                                    // object carries no token.
                                    String token = data.userToken;
                                    if (callback != null) {
                                        callback.onSuccess(token);
                                    }
                                } else {
                                    if (callback != null) {
                                        // Each failure path of the provider reports 1109 with an
                                        // empty message.
                                        callback.onFailure(1109, "");
                                    }
                                }
                            }

                            // This error callback and the next one both map to the same 1109
                            // failure.
                            @Override
                            public void a(String message, RpcResponse rpcResponse) {
                                if (callback != null) {
                                    callback.onFailure(1109, "");
                                }
                            }

                            @Override
                            public void b(String message, RpcResponse rpcResponse) {
                                if (callback != null) {
                                    callback.onFailure(1109, "");
                                }
                            }
                        });

                    }
                }
        );
    }
}
