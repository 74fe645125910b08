/*
 * Serializes a JS bridge request and passes it, with the invoke context's params and a computed
 * license flag, to MtopInvoker.
 */
package com.taobao.windmill.bundle.bridge;

import com.alibaba.fastjson.JSON;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.wopc.MtopInvoker;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.service.IWMLMtopService;

import java.util.Map;

public class WopcRequestModule extends BridgeModule {

    @JSBridgeMethod(uiThread = true)
    public void request(Map<String,Object> params, JSInvokeContext postMessage){
        // Requires a Boolean under "licenseEnable" in the context params, because the cast unboxes
        // it.
        boolean licenseEnabled = (boolean) postMessage.params.get("licenseEnable");
        // Fills "type" from "method" only when "type" is missing; an explicit type always wins.
        if(params.get("method") != null && params.get("type") == null){
            params.put("type",params.get("method"));
        }
        // Either the caller's flag or the service's forced setting turns license checking on.
        MtopInvoker.invoke(JSON.toJSONString(params), postMessage.params,
                licenseEnabled || WMLServiceManager.getService(IWMLMtopService.class).licenseForceEnable(), postMessage);
    }
}
