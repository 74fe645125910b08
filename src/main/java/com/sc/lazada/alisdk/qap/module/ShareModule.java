/*
 * Runs a social share with the given business JSON and turns its boolean outcome into a bridge
 * result: QAP_SUCCESS through onRequest or QAP_FAILURE through onResponse. Nothing is reported if
 * no callback was supplied.
 */
package com.sc.lazada.alisdk.qap.module;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.common.ui.share.SocialShare;
import com.taobao.qianniu.qap.bridge.CallbackContext;

public class ShareModule {

    private CallbackContext mCallbackContext;
    private JSONObject bizJson;
    private Context context;

    public ShareModule(Context context, CallbackContext callbackContext, JSONObject bizJson) {
        mCallbackContext = callbackContext;
        this.bizJson = bizJson;
        this.context = context;
    }

    public void share() {
        // The callback fires when SocialShare reports a result, so the bridge is answered only
        // once that result arrives and not when share() returns.
        SocialShare share = new SocialShare(context, bizJson, new SocialShare.ShareCallback() {
            @Override
            public void onShareResult(boolean isSuccess) {
                if (mCallbackContext == null) {
                    return;
                }
                com.taobao.qianniu.qap.bridge.BridgeResult result = new com.taobao.qianniu.qap.bridge.BridgeResult();
                if (isSuccess) {
                    result.setErrorCode("QAP_SUCCESS");
                    mCallbackContext.onRequest(result);
                } else {
                    result.setErrorCode("QAP_FAILURE");
                    mCallbackContext.onResponse(result);
                }
            }
        });
        share.share();
    }
}
