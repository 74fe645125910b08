/*
 * Answers the QAPEnv bridge call by building a JSON map of host app fields and OS data, sending it
 * through the callback and also returning it.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.QAPConfig;
import com.taobao.qianniu.qap.bridge.BridgePlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;

/**
 * Host environment ("QAPEnv"): app name, version, ttid, environment and OS of the host.
 */
public class EnvPlugin extends BridgePlugin {

    @QAPPluginAnno(runOnUIThread = false)
    public Object getEnv(String param, CallbackContext callbackContext) {
        JSONObject data = new JSONObject();
        QAPConfig.AppConfig config = QAPContext.getInstance().getPageConfig();
        // Without a page config only os and osVersion are filled; the app keys are then absent
        // from the map, not present as null.
        if (config != null) {
            data.put("appName", config.getAppName());
            data.put("appVersion", config.getAppVersion());
            data.put("ttid", config.getTtid());
            // A null env is stored as null instead of calling name() on it, which would throw.
            data.put("env", config.getEnv() == null ? null : config.getEnv().name());
        }
        data.put("os", "android");
        data.put("osVersion", Build.VERSION.RELEASE);
        BridgeResult result = new BridgeResult();
        result.setData(data);
        callbackContext.onRequest(result);
        return result.getResult();
    }
}
