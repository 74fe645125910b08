/*
 * Stand-in for the message SDK's RemoteApi (helper of this stand-in) (no registry serves it): sends one API of the app's remote-API table over connection 1 (MTOP) and hands back the reply's data as a JSON object.
 */
package com.taobao.message.kit.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.ConfigManager;

import java.util.HashMap;
import java.util.Map;

public class RemoteApi {
    public interface Callback {
        void onResult(boolean success, String retCode, JSONObject data);
    }

    /** The API name the app's table gives the key, or null when the table has none. */
    public static String apiName(String key) {
        Map<?, ?> apis = ConfigManager.getInstance().getEnvParamsProvider() == null ? null
                : ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis();
        Object name = apis == null ? null : apis.get(key);
        return name == null ? null : String.valueOf(name);
    }

    public static boolean request(String key, Map<String, Object> data, final Callback callback) {
        String api = apiName(key);
        ConnectionAdapter connection = ConnectionAdapterManager.instance().getConnection(1);
        if (api == null || connection == null) {
            return false;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("apiName", api);
        params.put("apiVersion", "1.0");
        params.put("needEcode", false);
        params.put("needSession", true);
        params.put("requestMode", "post");
        params.put("requestData", JSON.toJSONString(data));
        connection.asyncRequest(params, new IResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> result) {
                Object body = result == null ? null : result.get("responseData");
                JSONObject json = null;
                try {
                    json = body == null ? null : JSON.parseObject(String.valueOf(body));
                } catch (Exception ignored) {
                }
                callback.onResult(code == 200, result == null ? null : String.valueOf(result.get("retCode")), json);
            }
        });
        return true;
    }
}
