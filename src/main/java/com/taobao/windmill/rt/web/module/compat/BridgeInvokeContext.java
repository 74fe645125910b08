/*
 * Delivers a bridge call's outcome to whichever sink the context was built with: a WindVane
 * callback, which gets the map serialized to JSON with a "ret" marker added, or a promise, which
 * gets the map itself. Each constructor sets only one of the two fields, so a dispatch reaches one
 * sink.
 */
package com.taobao.windmill.rt.web.module.compat;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSON;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.module.JSPromise;

import java.util.Map;

public class BridgeInvokeContext extends JSInvokeContext<IWVWebView> {


    private WVCallBackContext callback;
    private JSPromise mPromise;

    public BridgeInvokeContext(IWVWebView webView, WVCallBackContext callback) {
        super(webView);
        this.callback = callback;
    }

    public BridgeInvokeContext(IWVWebView webView, JSPromise promise) {
        super(webView);
        this.mPromise = promise;
    }

    @Override
    protected void dispatchResult(Map<String, Object> result) {
        // The "ret" key is written into the caller's own map before serializing, so the map passed
        // in is modified.
        if (callback != null){
            result.put("ret","HY_SUCCESS");
            callback.success(JSON.toJSONString(result));
        }
        if (mPromise != null){
            mPromise.resolve(result);
        }
    }

    @Override
    protected void dispatchEvent(Map<String, Object> error) {
        if (callback != null){
            error.put("ret","HY_FAILED");
            callback.error(JSON.toJSONString(error));
        }
        if (mPromise != null){
            mPromise.reject(error);
        }
    }
}
