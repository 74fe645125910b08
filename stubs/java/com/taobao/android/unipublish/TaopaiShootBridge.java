/* Stand-in for the short-video shooting SDK's mini-app bridge: no shooting or editing module exists here, so both
 * calls answer NOT_SUPPORTED. */
package com.taobao.android.unipublish;

import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.Map;

public class TaopaiShootBridge extends BridgeModule {

    @JSBridgeMethod
    public void openTaopaiShoot(Map<String, Object> params, JSInvokeContext context) {
        context.finish(BridgeResult.NOT_SUPPORTED);
    }

    @JSBridgeMethod
    public void openTaopaiEdit(Map<String, Object> params, JSInvokeContext context) {
        context.finish(BridgeResult.NOT_SUPPORTED);
    }
}
