/*
 * Lets script attach monitoring dimensions and measures to the page the container currently shows.
 * The call passes only if every check holds: the context is an IWMLContext with a router, the
 * current fragment is a WMLBaseFragment, and the "pageId" parameter equals that fragment's page
 * id. Each failed check returns its own invalid-operation error and stops. Both value maps are
 * optional, so a call carrying only a matching pageId still succeeds.
 */
package com.taobao.windmill.bundle.container.bridge;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.taobao.windmill.bundle.container.common.ErrorUtils;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.bundle.container.router.WMLRouterImpl;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.Map;

public class MonitorModule extends BaseBridgeModule{
    @JSBridgeMethod(uiThread = true)
    public void addProperties(Map<String,Object> params, JSInvokeContext context){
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
            Fragment currentFragment = router.getCurrentFragment();
            if (currentFragment instanceof WMLBaseFragment){
                // The pageId check comes after the fragment-type check, so a wrong page type is
                // reported even when pageId is missing.
                if (params.get("pageId") == null){
                    callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                            "缺少必要的字段pageId");
                    return;
                }
                String pageId = (String) params.get("pageId");
                WMLBaseFragment wmlBaseFragment = (WMLBaseFragment)currentFragment;
                // Comparing against the live fragment's id keeps values sent for a page that is no
                // longer on top from landing on a different page.
                if (pageId.equals(wmlBaseFragment.getPageId())){
                    // The raw Map casts run inside the try, so a dimensionValues or measureValues
                    // value that is not a Map is caught and reported as a conversion error instead
                    // of thrown; if dimensionValues was already added before measureValues fails,
                    // that first addition stays.
                    try{
                        if(params.get("dimensionValues")!=null){
                            wmlBaseFragment.addMonitorDimension((Map)params.get("dimensionValues"));
                        }
                        if(params.get("measureValues")!=null){
                            wmlBaseFragment.addMonitorMeasure((Map)params.get("measureValues"));
                        }
                        context.success(null);
                    }catch (Exception e){
                        Log.e("PrivateBridge", "dimensionValues parse error",e);
                        callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                                "dimensionValues或measureValues类型转换失败");
                    }
                }else{
                    callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                            "pageId与当前页面不匹配");
                }
            }else {
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                        "页面类型错误");
            }
        }else{
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                    "该方法在小程序外调用无效");
        }
    }
}
