/*
 * Exposes a doShare bridge call that turns a JavaScript share request into
 * IWMLShareService.ShareParams and hands them to the registered share service. doShare fills the
 * params from the running app's launch info and from the request JSON (title, image, url or path,
 * text, targets). It then answers through the JSInvokeContext from the service's listener
 * callbacks. The call finishes as NOT_SUPPORTED when no share service is registered or the
 * invoking context is not an IWMLContext. It finishes as EXCEPTION when a RuntimeException escapes
 * the parameter building or the share call.
 */
package com.taobao.windmill.bundle.container.bridge;

import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.utils.AppUrlBuilder;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.service.IWMLShareService;

import java.util.ArrayList;

/**
 * share的 bridge模块
 */

public class ShareBridge extends BridgeModule {

    @JSBridgeMethod
    public void doShare(JSONObject data, final JSInvokeContext context) {
        IWMLShareService shareService = WMLEnvironment.getInstance().getService(IWMLShareService.class);
        if (null != shareService && context.getContext() instanceof IWMLContext) {
            try {
                IWMLShareService.ShareParams params = new IWMLShareService.ShareParams();
                IWMLContext mlContext = (IWMLContext) context.getContext();
                // A null launch result or app info throws NullPointerException here, which the
                // RuntimeException handler below turns into BridgeResult.EXCEPTION.
                AppLaunchResult result = ((IWMLContext) context.getContext()).getAppInfo();
                // set app info
                params.appType = result.appInfo.frameTempType;
                params.appDesc = result.appInfo.appDesc;
                params.appKey = result.appInfo.appKey;
                params.appLogo = result.appInfo.appLogo;
                params.appName = result.appInfo.appName;
                params.appVersion = result.appInfo.version;
                params.appId = result.appInfo.appId;

                if (data.containsKey("extraParams")) {
                    // The subtitle is set only when the request carries an extraParams key; it
                    // then takes "type", or "default" when there is no type key.
                    params.subtitle = data.containsKey("type")? data.getString("type"):"default";
                }

                params.title = data.getString("title");
                // "image" wins over "imageUrl" when both keys exist; e.g.
                // {"image":"a.png","imageUrl":"b.png"} yields a.png.
                params.imageUrl = data.getString(data.containsKey("image") ? "image" : "imageUrl");
                String url = "";
                if (data.containsKey("url")) {
                    url = data.getString("url");
                }
                // 如果没有，尝试用path和当前context构造url
                if (TextUtils.isEmpty(url)) {
                    if (data.containsKey("path")) {
                        params.path = data.getString("path");
                        // A path key present with a null value falls back to the router's current
                        // page path, if a router exists.
                        if (mlContext.getRouter() != null && params.path == null) {
                            params.path = mlContext.getRouter().getCurrentPagePath();
                        }
                        Uri appUrl = AppUrlBuilder.buildAppUrl(mlContext.getAppCode(), params.path, null);
                        // A null result from the builder leaves an empty url rather than null.
                        url = null != appUrl ? appUrl.toString() : "";
                    }
                }
                params.url = url;
                params.description = data.getString(data.containsKey("text") ? "text" : "desc");
                // The whole request object is passed along, so the service sees every key,
                // including ones already copied into named fields.
                params.extraParams = data;

                JSONArray array;
                // Any failure reading "targets", for example a value that is not an array, yields
                // an empty channel list instead of aborting the share; e.g. ["a","b"] becomes
                // channels [a, b].
                try {
                    if (data.containsKey("targets")) {
                        array = data.getJSONArray("targets");
                    } else {
                        array = new JSONArray();
                    }
                } catch (Exception e) {
                    array = new JSONArray();
                }
                ArrayList<String> targets = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    targets.add(array.getString(i));
                }

                params.channels = targets;
                params.shareScene = 2;

                shareService.share(context.getContext(), params, new IWMLShareService.IWMLShareListener() {
                    @Override
                    public void onShare() {
                        if (context != null) {
                            // Success carries an empty map as its payload.
                            context.success(new ArrayMap<>());
                        }
                    }

                    @Override
                    public void onShareFinish(boolean isSuccess) {
                        // A finished share reports back only when it failed; a successful finish
                        // sends nothing further here.
                        if (!isSuccess) {
                            if (context != null) {
                                context.finish(BridgeResult.FAILED, "分享失败 ");
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if (context != null) {
                            context.finish(BridgeResult.FAILED, "分享失败 " + errorMsg);
                        }
                    }
                });
            } catch (RuntimeException e) {
                Log.e("Bridge", android.util.Log.getStackTraceString(e));
                context.finish(BridgeResult.EXCEPTION);
            }
        } else {
            context.finish(BridgeResult.NOT_SUPPORTED);
        }
    }
}
