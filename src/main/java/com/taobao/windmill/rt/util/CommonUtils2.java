/*
 * Builds bridge callback messages and loads the module table. sendCallback wraps a status and
 * optional parameters into a CALLBACK message for one callback id and sends it through the
 * BridgeManager singleton. sendFailedCallback does the same with the FAILED status.
 * fetchAvailableModules parses a bundled raw JSON resource and then adds the extra modules from
 * WMLEnv and the methods held by WMLModuleManager. Later sources override earlier ones on equal
 * keys.
 */
package com.taobao.windmill.rt.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bridge.BridgeManager;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.rt.R;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.service.IWMLLogService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class CommonUtils2 {

    public static void sendFailedCallback(String appId, String token, String callbackId, Map<String, Object> params) {
        sendCallback(appId, token, callbackId, BridgeResult.FAILED, params);
    }

    /**
     * The sent map looks like
     * {"action":"CALLBACK","callbackId":id,"result":{"status":statusText,...params}}, so the
     * receiver matches the reply to its call by callbackId alone.
     */
    public static void sendCallback(String appId, String token, String callbackId, BridgeResult status, Map<String, Object> params) {
        Map<String, Object> callBackMap = new HashMap<>();
        callBackMap.put("action", "CALLBACK");
        callBackMap.put("callbackId", callbackId);

        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("status", status.statusText());
        // Params are copied after the status, so a "status" key in params replaces the status
        // text. A null params sends only the status.
        if (params != null) {
            resultMap.putAll(params);
        }

        callBackMap.put("result", resultMap);

        BridgeManager bridgeManager = BridgeManager.getInstance();
        bridgeManager.sendMessage(appId, token, callBackMap);
    }

    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static Map<String, Object> fetchAvailableModules(@NonNull Context context) {
        Map<String, Object> result = null;
        BufferedReader reader;
        try {
            // Each call reopens and reparses the resource; nothing is cached here.
            reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.available_modules)));
            try {
                StringBuilder builder = new StringBuilder();
                String code;
                // readLine strips line ends, so each line gets a newline back before the whole
                // text is parsed as one JSON object.
                while ((code = reader.readLine()) != null) {
                    builder.append(code).append('\n');
                }
                result = JSON.parseObject(builder.toString());

                // Merge order matters: the bundled list comes first, then WMLEnv extras, then
                // registered module methods. A key present in several of them ends with the value
                // from the last.
                JSONObject extendModules = WMLEnv.getExtraModules();
                if (extendModules != null && !extendModules.isEmpty()) {
                    result.putAll(extendModules);
                }

                if (WMLModuleManager.moduleMethods != null && !WMLModuleManager.moduleMethods.isEmpty()){
                    result.putAll(WMLModuleManager.moduleMethods);
                }
            } finally {
                reader.close();
            }
        } catch (IOException | RuntimeException e) {
            IWMLLogService wmlLogService = WMLServiceManager.getService(IWMLLogService.class);
            if (null != wmlLogService)  {
                wmlLogService.loge("CommonUtils.fetchAvailableModules", Log.getStackTraceString(e));
            }
        }
        return result;
    }
}
