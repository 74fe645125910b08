/*
 * Carries the identity of one JS-to-native call and sends its outcome back to the caller as a
 * CALLBACK message through BridgeManager. Both resolve and reject send the result. Reject also
 * writes a structured failure log and marks the promise settled, after which both calls do
 * nothing.
 */
package com.taobao.windmill.rt.module;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bridge.BridgeManager;
import com.taobao.windmill.rt.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * JS调用Native的内核执行统一返回状态模型
 *
 */
public class JSPromise {
    private static final String TAG = "c";
    private String mCallbackId;

    private String mAppId;
    private String mClientId;
    private String bridgeName;
    private String mMethod;

    /**
     * Set only by reject. Once true, resolve and reject return without sending anything.
     */
    private boolean settled = false;

    public JSPromise(String appId, String clientId,String bridgeName,String method, String callbackId) {
        mAppId = appId;
        mClientId = clientId;
        mCallbackId = callbackId;
        this.bridgeName = bridgeName;
        mMethod = method;
    }

    /**
     * JS调用Native成功返回
     */
    public void resolve(Object result){
        if(!settled){
            android.util.Log.e("Promise", mAppId + "#" + mClientId + "." + mCallbackId + " resolve: " + result);
            sendCallback(result);
        }
    }

    /**
     * JS调用Native失败返回
     */
    public void reject(Object result){
        if(!settled){
            android.util.Log.e("Promise", mAppId + "#" + mClientId + "." + mCallbackId + " reject: " + result);
            sendCallback(result);
            logFailure(result);
            settled = true;
        }
    }

    private void sendCallback (Object result) {
        // The message carries "action" CALLBACK, the callbackId and the raw result, and is routed
        // by app id and client id.
        Map<String, Object> callback = new HashMap<>();
        callback.put("action", "CALLBACK");
        callback.put("callbackId", mCallbackId);
        callback.put("result", result);
        BridgeManager.getInstance().sendMessage(mAppId, mClientId, callback);
    }

    private void logFailure(Object result) {
        try {
            // Only map results are logged. A "status" of "FAILED" gives code
            // "FAIL_INVOKER_FAILED", and a missing status gives "FAIL_INVOKER_null". The log tag
            // is "windmill." plus the app id, and exceptions thrown while logging are swallowed.
            if(result instanceof Map) {
                JSONObject failure = new JSONObject();
                failure.put("stage", "invoker");
                failure.put("code", "FAIL_INVOKER_"+((Map) result).get("status"));
                JSONObject data = new JSONObject();
                data.put("bridge", bridgeName);
                data.put("method", mMethod);
                data.put("result", ((Map) result).get("data"));
                failure.put("data", data);
                LogUtils.logw("windmill."+mAppId, failure.toJSONString());
            }
        }catch (Exception e){}
    }

}
