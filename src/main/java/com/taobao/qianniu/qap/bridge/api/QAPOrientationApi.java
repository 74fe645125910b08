/*
 * Sets the requested orientation of the activity hosting the page from a JSON parameter, answering
 * an empty result on success or PARAM_ERR otherwise.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.BridgePlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;

/**
 * Screen orientation of the page ("QAPOrientation"): {"orientation": "landscape" | "portrait"}.
 */
public class QAPOrientationApi extends BridgePlugin {

    @QAPPluginAnno
    public void setOrientation(String param, CallbackContext callbackContext) {
        Context context = getRealContext();
        // When parsing gives null, orientation stays null and the call ends in PARAM_ERR.
        JSONObject json = JSONObject.parseObject(param);
        String orientation = json == null ? null : json.getString("orientation");
        BridgeResult result = new BridgeResult();
        // Both a hosting Activity and one of the two exact, case-sensitive values are needed; e.g.
        // "Landscape" or a non-activity context gives PARAM_ERR.
        if (context instanceof Activity && ("landscape".equals(orientation) || "portrait".equals(orientation))) {
            ((Activity) context).setRequestedOrientation("landscape".equals(orientation)
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            callbackContext.onRequest(result);
        } else {
            result.setErrorCode(BridgeResult.PARAM_ERR);
            callbackContext.onResponse(result);
        }
    }
}
