/*
 * Stores a back-event string, passed from script as the "event" parameter, on the page fragment
 * the container's router currently shows. When that fragment is a tab host, the value goes to its
 * selected tab instead, so each tab keeps its own setting. Calls from a context that is not an
 * IWMLContext get an invalid-operation error.
 */
package com.taobao.windmill.bundle.container.bridge;

import android.support.v4.app.Fragment;

import com.taobao.windmill.bundle.container.common.ErrorUtils;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.router.WMLRouterImpl;
import com.taobao.windmill.bundle.container.router.fragment.WMLFragment;
import com.taobao.windmill.bundle.container.router.fragment.WMLTabFragment;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.Map;

public class BackEventModule extends BaseBridgeModule{
    @JSBridgeMethod(uiThread = true)
    public void setBackEvent(Map<String,Object> params, JSInvokeContext context){
        // Every call needs at least one parameter, even though only "event" is read.
        if (params == null || params.isEmpty()){
            callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode,
                    ErrorUtils.ErrorCode.PARAM_ERROR.errorMsg);
            return;
        }
        // The value is not checked, so a missing key passes null through to setBackEvent.
        String event = (String)params.get("event");

        if (context.getContext() instanceof IWMLContext){
            WMLRouterImpl router = ((IWMLContext)context.getContext()).getRouter();

            Fragment currentFragment = router.getCurrentFragment();
            if (currentFragment instanceof WMLTabFragment){
                Fragment tab = ((WMLTabFragment)currentFragment).getCurrentTab();
                if (tab instanceof WMLFragment){
                    ((WMLFragment)tab).setBackEvent(event);
                }
            }else if (currentFragment instanceof WMLFragment){
                ((WMLFragment)currentFragment).setBackEvent(event);
            }

            // Success is reported even when the current fragment is neither a tab host nor a
            // WMLFragment and nothing was stored.
            context.success(null);

        }else{
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode,
                    "当前容器不支持该方法调用");
        }
    }
}
