/*
 * Looks up a mini-app's network timeout for one kind of request. It asks the IWMLAppInfoService
 * registered in WMLEnvironment for the app config, opens its "networkTimeout" object, and reads
 * the field named by the TimeoutType's key.
 */
package com.taobao.windmill.api.basic.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.service.IWMLAppInfoService;

/**
 * The network timeouts a mini-app sets in its app config ("networkTimeout", in ms); 0 when unset.
 */
public class TimeoutConfig {

    public enum TimeoutType {
        REQUEST("request"),
        CONNECT_SOCKET("connectSocket"),
        UPLOAD("uploadFile"),
        DOWNLOAD("downloadFile");

        /**
         * Field name inside the "networkTimeout" object of the app config.
         */
        final String key;

        TimeoutType(String key) {
            this.key = key;
        }
    }

    public static int getTimeout(TimeoutType type, Context context) {
        IWMLAppInfoService service = WMLEnvironment.getInstance().getService(IWMLAppInfoService.class);
        // A missing service, context, config, timeout section or field each gives 0 rather than an
        // exception.
        if (service == null || context == null) {
            return 0;
        }
        JSONObject config = service.getAppConfig(context);
        JSONObject timeouts = config == null ? null : config.getJSONObject("networkTimeout");
        if (timeouts == null) {
            return 0;
        }
        // For a section {"request":5000}, REQUEST gives 5000 and UPLOAD gives 0, because
        // "uploadFile" is absent.
        Integer value = timeouts.getInteger(type.key);
        return value == null ? 0 : value;
    }
}
