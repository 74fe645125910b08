/*
 * Weex module that exposes link lookup to JavaScript. It checks the arguments, calls
 * WMLLinkManager.requestLink and turns the result or error into a JSON payload for one of the two
 * JS callbacks.
 */
package com.taobao.windmill.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WMLLinkModule extends WXModule {

    @JSMethod
    public void requestLink(JSONObject jsonObject, final JSCallback success, final JSCallback errorCallback) {
        // A null or empty argument object, or an empty appId, is reported with code PARAMS_EMPTY
        // and never reaches the manager.
        if (jsonObject == null || jsonObject.isEmpty()) {
            callError("PARAMS_EMPTY", "参数为空", errorCallback);
            return;
        }
        final String appId = jsonObject.getString("appId");
        // pageUrl is optional, and a missing value is passed on as null.
        final String pageUrl = jsonObject.getString("pageUrl");
        if (TextUtils.isEmpty(appId)) {
            callError("PARAMS_EMPTY", "appId不能为空", errorCallback);
            return;
        }

        WMLLinkManager.requestLink(appId, pageUrl, new WMLLinkCallBack<WMLLinkApp>() {
            @Override
            public void onSuccess(WMLLinkApp linkApp) {
                handleSuccess(linkApp);
            }

            public void handleSuccess(WMLLinkApp linkApp) {
                JSONObject payload = new JSONObject();
                // The app is sent as a JSON string under "data", e.g.
                // {"data":"{\"appId\":\"a1\",...}"}, so the JS side parses it a second time.
                payload.put("data", JSON.toJSONString(linkApp));
                success.invoke(payload);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callError(errorCode, errorMsg, errorCallback);
            }
        });
    }

    /**
     * Error payload shape shared by argument checks and manager errors: {errorCode, errorMsg}.
     */
    private void callError(String errorCode, String errorMsg, JSCallback errorCallback) {
        JSONObject payload = new JSONObject();
        payload.put("errorCode", errorCode);
        payload.put("errorMsg", errorMsg);
        errorCallback.invoke(payload);
    }
}
