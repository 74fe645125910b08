/*
 * Delivers the outcome of a native bridge call back to a Weex JS instance by calling
 * WXBridgeManager with the instance id and one of three callback ids. onRequest sends the result
 * to the success id and keeps the inherited keepAlive flag. onResponse sends the result to the
 * fail id with keepAlive false. onFinish sends the data payload to the notify id with keepAlive
 * true. onRequest and onResponse also pass the request context to the troubleshooting hook and
 * raise a "caller" alarm that describes the call, so requestContext must not be null when they
 * run.
 */
package com.taobao.qianniu.qap.bridge.we;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.weex.bridge.WXBridgeManager;

public class WXCallbackContext extends CallbackContext{

    private final static String sTAG = "WXCallbackContext";

    private String mInstanceId;

    private String successCallbackId;

    private String failCallbackId;

    private String notifyCallbackId;

    private String mPluginId;

    private String appkey;
    private String uuid;

    private RequestContext requestContext;

    /**
     * key may be null and is stored as appkey; id is stored as uuid and later passed to
     * troubleshooting. Callers pass key, id, instanceId and pluginId in that order, before the
     * three callback ids.
     */
    public WXCallbackContext(RequestContext context, @Nullable String key, String id, String instanceId, String pluginId, String successCallbackId,
                             String failCallbackId, String notifyCallbackId) {
        mInstanceId = instanceId;
        this.successCallbackId = successCallbackId;
        this.failCallbackId = failCallbackId;
        this.notifyCallbackId = notifyCallbackId;
        mPluginId = pluginId;
        requestContext = context;
        uuid = id;
        appkey = key;
    }

    @Override
    public void onRequest(BridgeResult data) {
        if(!TextUtils.isEmpty(successCallbackId)) {
            // keepAlive is inherited from CallbackContext; when it is true, the JS side keeps the
            // callback for later invocations.
            WXBridgeManager.getInstance().callback(mInstanceId, successCallbackId, data.getResult(), keepAlive);
            if(mPluginId != null) {
                StringBuilder msg = new StringBuilder(128).append("weex api 调用成功");
                QapLogUtils.debug(mPluginId, msg.toString(), " data:"+data.getResult().toString());
            }
        }else {
            if(mPluginId != null) {
                QapLogUtils.warn(mPluginId, "weex successCallback is empty");
            }
        }

        // Runs whether or not a JS callback was sent, so a call with an empty success id is still
        // reported.
        QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(uuid, requestContext, data);

        // The alarm carries isSuccess true and an arg object with the call's class, method, params
        // and appkey; sync is always the string "0" here.
        JSONObject errorMsg = new JSONObject();
        errorMsg.put("isSuccess", true);
        JSONObject arg = new JSONObject();
        arg.put("class", requestContext.className);
        arg.put("method", requestContext.methodName);
        arg.put("param", requestContext.params);
        arg.put("appkey", appkey);
        arg.put("sync", "0");
        errorMsg.put("arg", arg);
        QAPContext.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "caller", errorMsg);
    }

    @Override
    public void onResponse(BridgeResult data) {
        if(!TextUtils.isEmpty(failCallbackId)) {
            // keepAlive false makes the fail callback one-shot on the JS side.
            WXBridgeManager.getInstance().callback(mInstanceId, failCallbackId, data.getResult(), false);
            StringBuilder msg = new StringBuilder(128).append("weex api 调用失败 result:").append(data.getResult().toString());
            QapLogUtils.debug(mPluginId, msg.toString());
        }else {
            QapLogUtils.warn(mPluginId, "weex failCallback is empty");
        }

        QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(uuid, requestContext, data);

        JSONObject errorMsg = new JSONObject();
        errorMsg.put("isSuccess", false);
        // Unlike the success alarm, this one adds the error code and message taken from the
        // result.
        errorMsg.put("errorCode", data.getErrorCode());
        errorMsg.put("errorMsg", data.getErrorMsg());
        JSONObject arg = new JSONObject();
        arg.put("class", requestContext.className);
        arg.put("method", requestContext.methodName);
        arg.put("param", requestContext.params);
        arg.put("appkey", appkey);
        arg.put("sync", "0");
        errorMsg.put("arg", arg);
        QAPContext.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "caller", errorMsg);
    }

    @Override
    public void onFinish(BridgeResult data) {
        if(!TextUtils.isEmpty(notifyCallbackId)) {
            // Sends getData rather than getResult, with keepAlive true so repeated notifications
            // reach the same JS callback; no troubleshooting or alarm follows.
            WXBridgeManager.getInstance().callback(mInstanceId, notifyCallbackId, data.getData(), true);
            StringBuilder msg = new StringBuilder(128).append("weex api 通知");
            QapLogUtils.debug(mPluginId, msg.toString(), " data:"+data.getResult().toString());
        }else{
            QapLogUtils.warn(mPluginId, "weex notifyCallback is empty");
        }
    }

}
