/*
 * Weex JSCallback that turns a module's success callback into a resolution of the wrapped
 * JSPromise. Both one-shot and keep-alive invocations resolve it. A SUCCESS status is added when
 * the data map has none, and a status already set by the module is kept.
 */
package com.taobao.windmill.rt.weex.module.invoke;

import com.taobao.weex.bridge.JSCallback;
import com.taobao.windmill.rt.module.BaseModule;
import com.taobao.windmill.rt.module.JSPromise;

import java.util.Map;

public class WXSuccessCallback extends BaseModule implements JSCallback {

    public WXSuccessCallback(JSPromise promise){
        super(promise);
    }

    @Override
    public void invoke(Object data) {
        getPromise().resolve(parseData(data));
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        getPromise().resolve(parseData(data));
    }

    private Map<String, Object> parseData(Object data) {
        Map<String, Object> response = parseDataToMap(data);
        if (!response.containsKey("status")) {
            response.put("status", "SUCCESS");
        }
        return response;
    }
}
