/*
 * QAP bridge plugin for locale. getLocaleSync runs off the UI thread and returns a success result
 * holding the app's current locale tag. sendLocaleChangeEvent pushes a new locale to QAP pages as
 * a global "LocaleChange" event over the local broadcast manager.
 */
package com.sc.lazada.alisdk.qap.bridge;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.kit.impl.CountryConfig;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;

public class QAPInternationalization extends com.taobao.qianniu.qap.bridge.BridgePlugin {

    private static final String TAG = "QAPInternationalization";
    public final static String LOCALE_CHANGE_KEY = "LocaleChange";

    @QAPPluginAnno(runOnUIThread = false)
    public Object getLocaleSync(String jsonString) {
        com.taobao.qianniu.qap.bridge.BridgeResult bridgeResult = new com.taobao.qianniu.qap.bridge.BridgeResult();
        bridgeResult.setErrorCode("QAP_SUCCESS");
        JSONObject data = new JSONObject();
        data.put("locale", CountryConfig.toLocaleTag(CountryConfig.getLanguageCode()));
        bridgeResult.setData(data);
        return bridgeResult.getResult();
    }


    public static void sendLocaleChangeEvent(Context context, String locale) {
        JSONObject data = new JSONObject();
        data.put("locale", locale);
        QAPInternationalization.sendGlobalEventBroadcast(context, LOCALE_CHANGE_KEY, data);
    }

    /**
     * The value is wrapped under "info" and sent as a JSON string, for example
     * {"info":{"locale":"en-SG"}}; a local broadcast reaches only receivers inside this app.
     */
    private static void sendGlobalEventBroadcast(Context cxt, String key, JSONObject value) {
        Intent intent = new Intent("com.taobao.qianniu.qap.broadcast.action_global");
        intent.putExtra("com.taobao.qianniu.qap.broadcast.key", key);
        JSONObject paramObject = new JSONObject();
        paramObject.put("info", value);
        intent.putExtra("com.taobao.qianniu.qap.broadcast.value", paramObject.toJSONString());
        LocalBroadcastManager.getInstance(cxt).sendBroadcast(intent);
    }



}
