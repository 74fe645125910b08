/*
 * Exposes JS bridge calls that let a page inside a mini-app container do several jobs: store share
 * info, hide the launch loading view, adjust the webview's offset, background and pull-down
 * behaviour, read the app's config, and relaunch to a page. Every method first checks that the
 * invocation's host context is an IWMLContext and otherwise answers INVALID_OPERATION through
 * callError. Most calls then hand off to CommonUtils2 helpers or to the context's router. Each
 * path answers the invocation once through context.success, context.finish or callError. All
 * methods except getConfig are marked to run on the UI thread.
 */
package com.taobao.windmill.bundle.container.bridge;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.container.common.ErrorUtils.ErrorCode;
import com.taobao.windmill.bundle.container.common.ShareInfo;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.router.RouteAction;
import com.taobao.windmill.bundle.container.router.WMLRouterImpl;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.LogUtil2;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Module for container operations
 *
 */
public class ContainerBridgeModule extends BaseBridgeModule {
    /**
     * Records a ShareInfo on the IWMLContext, keyed either by app id or by the current page path.
     * Values are cast directly, so a non-String title or a non-JSONObject extraParams throws
     * ClassCastException instead of being converted.
     */
    @JSBridgeMethod(uiThread = true)
    public void setAppShareInfo(Map<String, Object> args, JSInvokeContext context) {
        if(context.getContext() instanceof IWMLContext){
            // Null or empty args are rejected before anything is read. A map holding only
            // unrelated keys still passes and stores a ShareInfo whose fields are all null.
            if( null == args || args.isEmpty()){
                callError(context, ErrorCode.PARAM_ERROR.errorCode, ErrorCode.PARAM_ERROR.errorMsg);
                return;
            }
            IWMLContext wmlContext = (IWMLContext) context.getContext();
            String title = null;
            if(null != args.get("title")){
                title =(String) args.get("title");
            }
            String description = null;
            if(null != args.get("description")){
                description =(String) args.get("description");
            }
            String imageUrl = null;
            if(null != args.get("imageUrl")){
                imageUrl =(String) args.get("imageUrl");
            }
            JSONObject extParams = null;
            if(null != args.get("extraParams")){
                extParams =(JSONObject) args.get("extraParams");
            }
            // type defaults to "0" and goes through String.valueOf, so a numeric 1 from JS becomes
            // "1" and takes the app-wide branch just as the string "1" does.
            String type = "0";
            if(null != args.get("type")){
                type = String.valueOf(args.get("type"));
            }
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.title = title;
            shareInfo.description = description;
            shareInfo.imageUrl = imageUrl;
            shareInfo.extraParams = extParams;

            // A router is required even for type "1", which does not use it. Without a router
            // nothing is stored and INVALID_OPERATION is returned.
            if(wmlContext.getRouter() != null){
                // For example, type "1" stores under getAppId() and so applies to the whole app,
                // while "0" or "2" stores under the current page path, so only that page gets it.
                if(TextUtils.equals(type,"1")) {
                    wmlContext.addShareInfo(wmlContext.getAppId(), shareInfo);
                }else{
                    wmlContext.addShareInfo(wmlContext.getRouter().getCurrentPagePath(), shareInfo);
                }
                context.success(null);
            }else {
                callError(context,
                        ErrorCode.INVALID_OPERATION.errorCode,
                        "获取不到router");
            }
        }else{
            callError(context,
                    ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }

    }

    /**
     * Hides the container's launch progress view; args are not read.
     */
    @JSBridgeMethod(uiThread = true)
    public void hideLauncherLoading(Map<String, Object> args, JSInvokeContext context) {
        if(context.getContext() instanceof IWMLContext){
            LogUtil2.log("miniApp hideLauncherLoading called  ");
            IWMLContext wmlContext = (IWMLContext) context.getContext();
            wmlContext.hideProgress();
            context.success(null);
        }else{
            callError(context,
                    ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }
    }

    /**
     * Passes position and animated to setFragmentTop without parsing them. position is cast to
     * String, while animated goes through String.valueOf, so a missing key arrives as the text
     * "null" and a boolean true arrives as "true".
     */
    @JSBridgeMethod(uiThread = true)
    public void setWebViewTop(Map<String, Object> args, JSInvokeContext context) {
        if(context.getContext() instanceof IWMLContext){
            String offsetTop = (String) args.get("position");
            String duration = String.valueOf(args.get("animated"));
            CommonUtils2.setFragmentTop(context.getContext(), offsetTop,duration);
            context.success(null);
        }else{
            callError(context,
                    ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }
    }

    /**
     * Each of imgUrl, color and resize is cast to String. Absent keys reach setFragmentBackground
     * as null.
     */
    @JSBridgeMethod(uiThread = true)
    public void setWebViewBackgroundImage(Map<String, Object> args, JSInvokeContext context) {
        if(context.getContext() instanceof IWMLContext){
            String imgUrl = (String) args.get("imgUrl");
            String byteColor = (String) args.get("color");
            String resize = (String) args.get("resize");
            CommonUtils2.setFragmentBackground(context.getContext(), imgUrl,byteColor,resize);
            context.success(null);
        }else{
            callError(context,
                    ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }
    }


    /**
     * Reads the "config.json" entry from the context's local storage and parses it with fastjson.
     * The parsed object is the success result. A parse failure or a non-String stored value is
     * caught and reported as JSON_PARSE_ERROR.
     */
    @JSBridgeMethod
    public void getConfig(Map<String, Object> args, JSInvokeContext context){
        if(context.getContext() instanceof IWMLContext){
            IWMLContext wmlContext = (IWMLContext) context.getContext();
            try{
                Object object = JSONObject.parse((String) wmlContext.getLocalStorage("config.json"));
                context.success(object);
            }catch(Exception e){
                e.printStackTrace();
                callError(context,
                        ErrorCode.JSON_PARSE_ERROR.errorCode,
                        "获取配置失败");
            }

        }else{
            callError(context,
                    ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void setWebViewParams(Map<String, Object> args, JSInvokeContext context){
        if(context.getContext() instanceof IWMLContext){
            // String.valueOf turns a missing key into "null", which is not empty, so the check
            // passes and parseBoolean gives false. A missing canPullDown therefore disables
            // pull-down, and only a case-insensitive "true" enables it.
            String canPullDown = String.valueOf(args.get("canPullDown"));
            if(!TextUtils.isEmpty(canPullDown)){
                if(Boolean.parseBoolean(canPullDown)){
                    CommonUtils2.enableFragmentPullDown(context.getContext(),true);
                }else {
                    CommonUtils2.enableFragmentPullDown(context.getContext(),false);
                }
            }
            // Success is reported even when canPullDown was the empty string and nothing was
            // changed.
            context.success(null);
        }else{
            callError(context,
                    ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }
    }

    /**
     * Switches to the page named by "url" using RouteAction.POP. If url is absent, pageName stays
     * null and is passed to switchPage as is.
     */
    @JSBridgeMethod(uiThread = true)
    public void reLaunch(Map<String, Object> args, JSInvokeContext context){
        if(context.getContext() instanceof IWMLContext){
            String pageName = null;
            if(null  != args && null != args.get("url")){
                // A non-String url is caught and logged here, leaving pageName null, so the switch
                // is still attempted.
                try{
                    pageName = (String) args.get("url");
                }catch (Exception e){
                    Log.e("MiniAppBridge","reLaunch",e);
                }
            }
            WMLRouterImpl router = ((IWMLContext) context.getContext()).getRouter();
            if(router == null){
                callError(context,
                        ErrorCode.INVALID_OPERATION.errorCode,
                        "无效的操作");
                return;
            }
            try{
                // A false return means the router did not switch to the page, and that is reported
                // as INVALID_OPERATION.
                boolean success = router.switchPage(RouteAction.POP,pageName);
                if(success){
                    context.success(null);
                }else{
                    callError(context,
                            ErrorCode.INVALID_OPERATION.errorCode,
                            "无效的页面");
                }
            }catch(Exception e){
                Log.e("MiniAppBridge","reLaunchPage error", e);
                // If the switch threw and the back stack holds no pages (count below 1), the
                // initial page is reopened so the container is not left without a page. An error
                // is returned in both branches.
                if(router.getBackStackCount() < 1){
                    router.openInitialPage(null, null);
                    callError(context,
                            ErrorCode.INVALID_OPERATION.errorCode,
                            "reLaunchPage出现异常，触发页面刷新");
                }else{
                    callError(context,
                            ErrorCode.INVALID_OPERATION.errorCode,
                            "reLaunchPage出现异常");
                }
            }
        }else{
            callError(context,
                    ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }
    }


    /**
     * A false result from stopFragmentPullDown means the current page does not support it. That
     * case is reported through context.finish with NOT_SUPPORTED and a message map, not through
     * callError.
     */
    @JSBridgeMethod(uiThread = true)
    public void stopPullDownRefresh(Map<String, Object> args, JSInvokeContext context){
        if(context.getContext() instanceof IWMLContext){
            boolean success = CommonUtils2.stopFragmentPullDown(context.getContext());
            if(success){
                context.success(null);
            }else{
                Map<String,String> result = new HashMap<>();
                result.put("message","当前页面暂不支持pullrefresh");
                context.finish(BridgeResult.NOT_SUPPORTED, result);
            }
        }else{
            callError(context,
                    ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }
    }

    /**
     * Mirrors stopPullDownRefresh: it starts pull-down refresh, and a false result becomes
     * NOT_SUPPORTED with a message map.
     */
    @JSBridgeMethod(uiThread = true)
    public void startPullDownRefresh(Map<String, Object> args, JSInvokeContext context){
        if(context.getContext() instanceof IWMLContext){
            boolean success = CommonUtils2.startFragmentPullDown(context.getContext());
            if(success){
                context.success(null);
            }else{
                Map<String,String> result = new HashMap<>();
                result.put("message","当前页面暂不支持pullrefresh");
                context.finish(BridgeResult.NOT_SUPPORTED, result);
            }
        }else{
            callError(context,
                    ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void setBackgroundTextStyle(Map<String, Object> args, JSInvokeContext context){
        if(context.getContext() instanceof IWMLContext){
            String style = (String) args.get("textStyle");
            // Only "dark" or "light" is accepted. TextUtils.equals handles null, so a missing
            // textStyle fails the check and returns PARAM_ERR with the value echoed in the
            // message, e.g. "textStyle=null".
            if(!(TextUtils.equals(style,"dark") || TextUtils.equals(style,"light"))){
                Map<String,String> result = new HashMap<>();
                result.put("message","参数错误：textStyle=" + style);
                context.finish(BridgeResult.PARAM_ERR, result);
                return;
            }
            // A false return from setFragmentTextStyle is reported as NOT_SUPPORTED.
            boolean success = CommonUtils2.setFragmentTextStyle(style,context.getContext());
            if(success){
                context.success(null);
            }else{
                Map<String,String> result = new HashMap<>();
                result.put("message","当前页面暂不支持pullrefresh");
                context.finish(BridgeResult.NOT_SUPPORTED, result);
            }
        }else{
            callError(context,
                    ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }
    }

    @JSBridgeMethod(uiThread = true)
    public void setBackgroundColor(Map<String, Object> args, JSInvokeContext context){
        if(context.getContext() instanceof IWMLContext){
            String byteColor = (String) args.get("backgroundColor");
            // An empty or missing backgroundColor returns PARAM_ERR, echoing the value. Otherwise
            // setFragmentBackground is called with null for the image URL and resize, and only the
            // color is supplied.
            if(!TextUtils.isEmpty(byteColor)){
                CommonUtils2.setFragmentBackground(context.getContext(),null,byteColor,null);
                context.success(null);
            } else{
                Map<String,String> result = new HashMap<>();
                result.put("message","参数错误：backgroundColor=" + byteColor);
                context.finish(BridgeResult.PARAM_ERR, result);
            }
        }else{
            callError(context,
                    ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }
    }
}
