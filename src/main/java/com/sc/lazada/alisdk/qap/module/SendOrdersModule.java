/*
 * Opens the app's own chat page for a target through a view intent, then tells the bridge callback
 * whether the launch succeeded.
 */
package com.sc.lazada.alisdk.qap.module;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.core.nav.NavUri;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.BridgeResult;

/**
 * Opens the chat page for the given target.
 */
public class SendOrdersModule {

    private final static String TAG = "ModuleSendOrders";

    /**
     * The target type, target id and from values are copied into the URI as query parameters. A
     * null object or a failed launch throws inside the try and is reported as QAP_FAILURE through
     * onResponse, while a null context returns before anything else and leaves the callback
     * unanswered.
     */
    public void openChat(final Context context, final CallbackContext callbackContext, final JSONObject object) {
        if (context == null){
            return;
        }

        boolean ret = true;
        try {
        	Intent intent = new Intent();
        	intent.setAction(Intent.ACTION_VIEW);
    		// Limiting the intent to this app's package keeps the chat URI from being handled by
    		// other apps.
    		intent.setPackage(context.getApplicationInfo().packageName);
            intent.setData(NavUri.get().scheme("http").host("native.m.app.example").path("chat_page")
                    .param("targettype", object.getString("targettype"))
                    .param("targetid", object.getString("targetid"))
    				.param("from", object.getString("from"))
                    .build());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		context.startActivity(intent);

        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
        }

        if (callbackContext == null){
            return;
        }

        BridgeResult result = new BridgeResult();
        result.setErrorCode(ret ? "QAP_SUCCESS" : "QAP_FAILURE");
        if (ret){
            callbackContext.onRequest(result);
        }else{
            callbackContext.onResponse(result);
        }
    }
}
