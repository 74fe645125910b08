/*
 * Weex JSCallback that turns a module's failure callback into a rejection of the wrapped
 * JSPromise. It adds a FAILED status when the data map has none. Keep-alive invocations do
 * nothing, so only one-shot failures reach the promise.
 */
package com.taobao.windmill.rt.weex.module.invoke;

import com.taobao.weex.bridge.JSCallback;
import com.taobao.windmill.rt.module.BaseModule;
import com.taobao.windmill.rt.module.JSPromise;

import java.util.Map;

public class WXFailCallback extends BaseModule implements JSCallback {

    public WXFailCallback(JSPromise promise){
        super(promise);
    }

    @Override
    public void invoke(Object data) {
        getPromise().reject(parseData(data));
    }

    @Override
    public void invokeAndKeepAlive(Object data) {

    }

    private Map<String, Object> parseData(Object data) {
        Map<String, Object> response = parseDataToMap(data);
        if (!response.containsKey("status")) {
            response.put("status", "FAILED");
        }
        return response;
    }
}
