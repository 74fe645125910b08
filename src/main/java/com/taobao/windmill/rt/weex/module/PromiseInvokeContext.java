/*
 * Adapts a bridge call's invoke context to a JSPromise, so that a result dispatched through the
 * context resolves the promise and an event dispatched through it rejects that same promise.
 */
package com.taobao.windmill.rt.weex.module;

import com.taobao.weex.WXSDKInstance;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.module.JSPromise;

import java.util.Map;

public class PromiseInvokeContext extends JSInvokeContext<WXSDKInstance> {

    private JSPromise mPromise;

    public PromiseInvokeContext(WXSDKInstance appInstance, JSPromise promise) {
        super(appInstance);
        mPromise = promise;
    }

    @Override
    public void dispatchResult(Map<String, Object> data) {
        mPromise.resolve(data);
    }

    @Override
    public void dispatchEvent(Map<String, Object> data) {
        mPromise.reject(data);
    }

}
