/*
 * Turns a WindVane failure JSON string into a rejection of the wrapped promise. The "ret" code is
 * removed and replaced by a "status" value unless the payload already has a status.
 */
package com.taobao.windmill.rt.web.module.invoke;

import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.rt.module.BaseModule;
import com.taobao.windmill.rt.module.JSPromise;

import java.util.Map;

public class WVFailCallback  extends BaseModule implements IJsApiFailedCallBack {

    public WVFailCallback(JSPromise promise){
        super(promise);
    }

    @Override
    public void fail(String s) {
        getPromise().reject(parseData(JSONObject.parse(s)));
    }

    private Map<String,Object> parseData(Object result){
        Map<String, Object> data = parseDataToMap(result);
        String ret = (String) data.remove("ret");
        // Mapping: empty or HY_FAILED gives FAILED, HY_NO_HANDLER gives NOT_SUPPORTED,
        // HY_NO_PERMISSION gives USER_DENIED, HY_CLOSED gives NO_PERMISSION, and anything else
        // gives FAILED.
        String status = TextUtils.isEmpty(ret) ? "FAILED" :
                "HY_FAILED".equals(ret) ? "FAILED" :
                        "HY_NO_HANDLER".equals(ret) ? "NOT_SUPPORTED" :
                                "HY_NO_PERMISSION".equals(ret) ? "USER_DENIED" :
                                        "HY_CLOSED".equals(ret) ? "NO_PERMISSION" : "FAILED";
        if (!data.containsKey("status")) {
            data.put("status", status);
        }
        return data;
    }
}
