/*
 * Forwards a JS bridge request to MtopInvoker as a JSON string, with the invoke context's params
 * and a license flag derived from the caller and the Mtop service.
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

public class MtopRequestModule extends BridgeModule {

    @JSBridgeMethod(uiThread = true)
    public void request(Map<String, Object> params, JSInvokeContext postMessage) {
        // The unboxing cast requires the context params to hold a Boolean under "licenseEnable".
        boolean licenseEnabled = (boolean) postMessage.params.get("licenseEnable");
        // Copies "method" into "type" only when "type" is absent; for example {method:"a"} becomes
        // {method:"a", type:"a"}, while {method:"a", type:"b"} is left unchanged.
        if(params.get("method") != null && params.get("type") == null){
            params.put("type",params.get("method"));
        }
        // License checking is on if the caller asked for it or the service forces it on.
        MtopInvoker.invoke(JSON.toJSONString(params), postMessage.params,
                licenseEnabled || WMLServiceManager.getService(IWMLMtopService.class).licenseForceEnable(), postMessage);

    }
}
