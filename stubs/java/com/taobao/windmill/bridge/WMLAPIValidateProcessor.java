// Stand-in for the windmill JS-engine library's API validator hook; the container's validators implement it and BridgeInvoker obeys the result.
package com.taobao.windmill.bridge;

import android.content.Context;

import java.util.Map;

public interface WMLAPIValidateProcessor {
    ValidateResult onValidate(Context context, String appKey, String namespace, String method, String api, String params);

    class ValidateResult {
        public boolean valid;
        public Map<String, Object> errorInfo;
        public String paramsJson;
    }
}
