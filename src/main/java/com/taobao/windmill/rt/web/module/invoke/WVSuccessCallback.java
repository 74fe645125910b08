/*
 * Turns a WindVane success JSON string into a resolution of the wrapped promise, with "ret"
 * removed and a status of SUCCESS added when the payload has none.
 */
package com.taobao.windmill.rt.web.module.invoke;

import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.rt.module.BaseModule;
import com.taobao.windmill.rt.module.JSPromise;

import java.util.Map;

public class WVSuccessCallback extends BaseModule implements IJsApiSucceedCallBack {

    public WVSuccessCallback(JSPromise promise){
        super(promise);
    }

    @Override
    public void succeed(String s) {
        getPromise().resolve(parseData(JSONObject.parse(s)));
    }

    private Map<String,Object> parseData(Object result){
        Map<String, Object> data = parseDataToMap(result);
        String ret = (String) data.remove("ret");
        // Every ret value, present or not, ends up as SUCCESS. For example,
        // {"ret":"HY_SUCCESS","x":1} resolves as {"x":1,"status":"SUCCESS"}.
        if (TextUtils.isEmpty(ret) || !"SUCCESS".equals(ret)) {
            ret = "SUCCESS";
        }
        if (!data.containsKey("status")) {
            data.put("status", ret);
        }
        return data;
    }
}
