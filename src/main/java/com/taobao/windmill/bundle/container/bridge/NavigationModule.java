/*
 * Exposes page navigation to script running in a mini-program container. Most methods follow the
 * same order: where required, reject null or empty params; then require the call context to be an
 * IWMLContext and fetch its WMLRouterImpl, failing if it is null; then validate parameters, call
 * one router operation and report success. open and close are plain aliases of push and pop. The
 * two mini-program methods differ: they look up an IWMLNavigatorService, and
 * navigateBackMiniProgram falls back to returning a result to the launching activity when no
 * service is registered.
 */
package com.taobao.windmill.bundle.container.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.common.ErrorUtils;
import com.taobao.windmill.bundle.container.common.IWMLCallback;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.router.PageStack;
import com.taobao.windmill.bundle.container.router.RouteAction;
import com.taobao.windmill.bundle.container.router.WMLRouterImpl;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.service.IWMLNavigatorService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NavigationModule extends BaseBridgeModule{
    /**
     * Opens url as a new page, or, when animationType is "secondFloor", through the router's
     * second-floor opening instead.
     */
    @JSBridgeMethod(uiThread = true)
    public void push(Map<String,Object> params, JSInvokeContext context){
        if (params == null || params.isEmpty()){
            callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode,
                    ErrorUtils.ErrorCode.PARAM_ERROR.errorMsg);
            return;
        }
        if (context.getContext() instanceof IWMLContext){
            WMLRouterImpl router = ((IWMLContext)context.getContext()).getRouter();
            if (router == null){
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                        "获取不到router");
                return;
            }

            String url = (String)params.get("url");
            String animationType = null;
            // String.valueOf accepts any type, so a numeric or boolean animationType is compared
            // by its text; a key present with a null value becomes "null", which matches nothing
            // and falls through to openPage.
            if(params.containsKey("animationType")) animationType = String.valueOf(params.get("animationType"));
            if(!TextUtils.isEmpty(url)){
                if(!TextUtils.isEmpty(animationType) && TextUtils.equals(animationType, "secondFloor")) {
                    router.openSecondFloor(url);
                } else {
                    router.openPage(url);
                }
                context.success("");
            }else{
                callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode,
                        "缺少必要的参数url");
            }
        }else{
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }
    }

    /**
     * Switches to the tab page matching url via popToTabPage; a negative result means no page
     * matched and is reported as a parameter error, while zero or above counts as success.
     */
    @JSBridgeMethod(uiThread = true)
    public void switchTab(Map<String,Object> params, JSInvokeContext context){
        if (params == null || params.isEmpty()){
            callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode,
                    ErrorUtils.ErrorCode.PARAM_ERROR.errorMsg);
            return;
        }
        if (context.getContext() instanceof IWMLContext){
            WMLRouterImpl router = ((IWMLContext)context.getContext()).getRouter();
            if (router == null){
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                        "获取不到router");
                return;
            }

            String url = (String)params.get("url");
            if(!TextUtils.isEmpty(url)){
                int result = router.popToTabPage(url);
                if (result >= 0)
                    context.success("");
                else{
                    callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode,
                            "url对应页面不存在");
                }
            }else{
                callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode,
                        "缺少必要的参数url");
            }
        }else{
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }
    }

    /**
     * Replaces the current page with url through router.redirectTo; url is required and must be
     * non-empty.
     */
    @JSBridgeMethod(uiThread = true)
    public void redirectTo(Map<String,Object> params, JSInvokeContext context){
        if (params == null || params.isEmpty()){
            callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode,
                    ErrorUtils.ErrorCode.PARAM_ERROR.errorMsg);
            return;
        }
        if (context.getContext() instanceof IWMLContext){
            WMLRouterImpl router = ((IWMLContext)context.getContext()).getRouter();
            if (router == null){
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                        "获取不到router");
                return;
            }

            String url = (String)params.get("url");
            if(!TextUtils.isEmpty(url)){
                router.redirectTo(url);
                context.success("");
            }else{
                callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode,
                        "缺少必要的参数url");
            }
        }else{
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void open(Map<String,Object> params, JSInvokeContext context){
        push(params, context);
    }

    /**
     * Pops delta pages from the router's back stack, or only the top page when animationType is
     * "secondFloor".
     */
    @JSBridgeMethod(uiThread = true)
    public void pop(Map<String,Object> params, JSInvokeContext context){
        if (context.getContext() instanceof IWMLContext){
            WMLRouterImpl router = ((IWMLContext)context.getContext()).getRouter();
            if (router == null){
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                        "获取不到router");
                return;
            }

            String animationType = (String)params.get("animationType");

            int delta = 0;
            try {
                // A missing delta becomes the text "null" through String.valueOf and fails
                // parsing, so delta is required; a non-numeric value fails the same way.
                delta = Integer.parseInt(String.valueOf(params.get("delta")));
            } catch (Exception e) {
                callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode,
                        "ERROR DELTA PARAMS");
                return;
            }
            int backStackCount = router.getBackStackCount();
            // A valid delta lies from 0 to backStackCount minus 1, and 0 is treated as 1. With
            // backStackCount 5, delta 0 pops one page, delta 4 is the largest accepted, and delta
            // 5 or -1 is rejected with the value in the message.
            if(delta>=0 && delta < backStackCount) {
                if(delta == 0) delta = 1;
            } else {
                callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode,
                        "ERROR DELTA PARAMS: " + delta);
                return;
            }

            // This check runs after delta validation, so even a second-floor pop needs a valid
            // delta, which popTopPage then ignores.
            if(!TextUtils.isEmpty(animationType) && TextUtils.equals(animationType, "secondFloor")) {
                router.popTopPage();
            } else if(delta == 1){
                router.pop();
            } else if(delta > 1){
                // Multi-page pops navigate to an index derived from the stack size: with
                // backStackCount 5 and delta 3 the target index is 5 - 3 - 1 = 1.
                router.navigateByIndex(RouteAction.POP, backStackCount - delta - 1);
            } else {
                context.finish(BridgeResult.FAILED);
            }

            context.success("");
        }else{
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }

    }

    @JSBridgeMethod(uiThread = true)
    public void close(Map<String,Object> params, JSInvokeContext context){
        pop(params, context);
    }

    /**
     * Opens the app's message page, whose url comes from the launch result's appInfo.messageUrl; a
     * missing launch result, missing appInfo or empty url is reported as an error before the
     * router is asked to open anything.
     */
    @JSBridgeMethod(uiThread = true)
    public void openMessagePage(Map<String,Object> params, JSInvokeContext context){
        if (context.getContext() instanceof IWMLContext){
            IWMLContext wmContext = ((IWMLContext)context.getContext());
            WMLRouterImpl router = wmContext.getRouter();
            if (router == null){
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                        "获取不到router");
                return;
            }
            AppLaunchResult appInfo = wmContext.getAppInfo();
            if(appInfo == null || appInfo.appInfo == null || TextUtils.isEmpty(appInfo.appInfo.messageUrl)) {
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                    "无法获取到消息Url, 打开失败");
                return;
            }
            router.openPage(appInfo.appInfo.messageUrl);
            context.success(null);
        }else{
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void getBackStack(Map<String,Object> params, JSInvokeContext context){
        if (context.getContext() instanceof IWMLContext){
            WMLRouterImpl router = ((IWMLContext)context.getContext()).getRouter();
            if (router == null){
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                        "获取不到router");
                return;
            }

            PageStack pageStack = router.getBackStack();
            // The stack goes back to script as its toString text under "data", and a null stack
            // yields an empty string, so the caller always receives a "data" entry.
            Map<String, Object> result = new HashMap();
            // 返回的PageStack 直接以String数据类型
            if(pageStack != null) {
                result.put("data", pageStack.toString());
            } else {
                result.put("data", "");
            }
            context.success(result);

        }else{
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }
    }

    /**
     * Returns to the home page via router.returnToHome; params are not read.
     */
    @JSBridgeMethod(uiThread = true)
    public void popToHome(Map<String,Object> params, JSInvokeContext context){
        if (context.getContext() instanceof IWMLContext){
            WMLRouterImpl router = ((IWMLContext)context.getContext()).getRouter();
            if (router == null){
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                        "获取不到router");
                return;
            }
            router.returnToHome();
            context.success("");

        }else{
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }
    }

    /**
     * Reloads the fragment currently on top through the router; params are not read.
     */
    @JSBridgeMethod(uiThread = true)
    public void reloadPage(Map<String,Object> params, JSInvokeContext context){
        if (context.getContext() instanceof IWMLContext){
            WMLRouterImpl router = ((IWMLContext)context.getContext()).getRouter();
            if (router == null){
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                        "获取不到router");
                return;
            }
            router.reloadCurrentFragment();
            context.success("");

        }else{
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }
    }

    /**
     * Same checks as push, but opens url with openPageInApp and has no animationType handling.
     */
    @JSBridgeMethod(uiThread = true)
    public void pushInApp(Map<String,Object> params, JSInvokeContext context){
        if (params == null || params.isEmpty()){
            callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode,
                    ErrorUtils.ErrorCode.PARAM_ERROR.errorMsg);
            return;
        }
        if (context.getContext() instanceof IWMLContext){
            WMLRouterImpl router = ((IWMLContext)context.getContext()).getRouter();
            if (router == null){
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                        "获取不到router");
                return;
            }

            String url = (String)params.get("url");
            if(!TextUtils.isEmpty(url)){
                router.openPageInApp(url);
                context.success("");
            }else{
                callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode,
                        "缺少必要的参数url");
            }
        }else{
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }
    }

    /**
     * Delegates to an IWMLNavigatorService when WMLServiceManager has one registered: a true
     * return is reported as success and false as not supported.
     */
    @JSBridgeMethod(uiThread = true)
    public void navigateBackMiniProgram(Map<String,Object> params, JSInvokeContext context){
        if (params == null || params.isEmpty()){
            callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode,
                    ErrorUtils.ErrorCode.PARAM_ERROR.errorMsg);
            return;
        }
        IWMLNavigatorService navigatorService = WMLServiceManager.getService(IWMLNavigatorService.class);
        if(navigatorService != null){
            if(navigatorService.navigateBackMiniProgram(context.getContext(), params)){
                context.success("");
            }else{
                context.finish(BridgeResult.NOT_SUPPORTED);
            }
        } else {
            // Without a service, the fallback only acts when the context is an Activity whose
            // launching intent carries wmlNavRequestKey equal to 12131. In that case extraData is
            // put in the result bundle under "_wml_extra_data", the result is set to RESULT_OK and
            // the activity finishes; any other context is reported as not supported.
            Object data = null;
            if(params.containsKey("extraData")) {
                data = params.get("extraData");
            }
            if(context.getContext() instanceof Activity && ((Activity)context.getContext()).getIntent().getIntExtra("wmlNavRequestKey",0) == 12131){
                Intent reIntent = new Intent();
                Bundle bundle=new Bundle();
                // extraData must be Serializable or absent; a missing key leaves data null, which
                // the cast accepts.
                bundle.putSerializable("_wml_extra_data", (Serializable)data);
                reIntent.putExtras(bundle);
                ((Activity)context.getContext()).setResult(Activity.RESULT_OK,reIntent);
                ((Activity)context.getContext()).finish();
                context.success("");
            } else {
                context.finish(BridgeResult.NOT_SUPPORTED);
            }
        }
    }

    /**
     * Asks the IWMLNavigatorService from WMLEnvironment, not from WMLServiceManager as
     * navigateBackMiniProgram does, to open another mini-program; the bridge call is finished
     * later from the callback.
     */
    @JSBridgeMethod(uiThread = true)
    public void navigateToMiniProgram(Map<String,Object> params, JSInvokeContext context){
        if (params == null || params.isEmpty()){
            callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode,
                    ErrorUtils.ErrorCode.PARAM_ERROR.errorMsg);
            return;
        }

        // Only the key's presence is checked here; the value is not validated before the service
        // call.
        if(params.containsKey("appId")){
            String appId = (String) params.get("appId");

            IWMLNavigatorService navigatorService = WMLEnvironment.getInstance().getService(IWMLNavigatorService.class);
            if(navigatorService != null){
                // The appId handed to the service is read from context.params, and the whole
                // params map is passed along with it.
                navigatorService.navigateToMiniProgram(context.getContext(), (String) context.params.get("appId"), params, new IWMLCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        onNavigateResult((Boolean) data);
                    }

                    @Override
                    public void onError(String errCode, String msg) {
                        // Error codes map to bridge results: "-1" to FAILED with a permission
                        // message, "-3" to PARAM_ERR, "-4" to USER_CANCELED with no message, and
                        // any other code to FAILED with a generic failure message; each attached
                        // message ends with the service's msg.
                        if(TextUtils.equals(errCode, "-1")) {
                            Map<String, String> map = new HashMap<>();
                            map.put("message", "无跳转该小程序权限: " + msg);
                            context.finish(BridgeResult.FAILED, map);
                        } else if(TextUtils.equals(errCode, "-3")) {
                            Map<String, String> map = new HashMap<>();
                            map.put("message", "参数错误： " + msg);
                            context.finish(BridgeResult.PARAM_ERR, map);
                        } else if(TextUtils.equals(errCode, "-4")) {
                            context.finish(BridgeResult.USER_CANCELED);
                        } else {
                            Map<String, String> map = new HashMap<>();
                            map.put("message", "跳转小程序失败: " + msg);
                            context.finish(BridgeResult.FAILED, map);
                        }
                    }

                    // Progress updates are ignored; only the final success or error finishes the
                    // call.
                    @Override
                    public void onProgress(int progress) {

                    }

                    public void onNavigateResult(Boolean result){
                        if(result){
                            context.success(null);
                        }else{
                            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                                    "跳转小程序失败");
                        }
                    }
                });
            }else{
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                        "该方法暂不支持~");
            }
        }else{
            callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode,
                    "缺少必要的参数appId");
        }
    }
}
