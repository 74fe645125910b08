/*
 * Handles client APIs exposed to JS: the license name is namespace.method, and nothing is done
 * after authorization.
 */
package com.taobao.windmill.bundle.wopc.detector;

import android.text.TextUtils;

import com.taobao.windmill.bundle.wopc.BaseApiRequest;
import com.taobao.windmill.bundle.wopc.core.BaseDetector;

public class WindmillApiDetector implements BaseDetector{
    @Override
    public String getLicense(Object entity) {
        return getScopeKey((BaseApiRequest) entity);
    }

    @Override
    public void onAfterAuth(Object entity) {
        handleAfterAuth((BaseApiRequest) entity);
    }

    public String getScopeKey(BaseApiRequest request) {
        // Both parts must be non-empty, else null; e.g. namespace device and method getInfo give
        // device.getInfo.
        if(request != null && !TextUtils.isEmpty(request.namespace)
                && !TextUtils.isEmpty(request.method)){
            return request.namespace + "." + request.method;
        }
        return null;
    }

    public void handleAfterAuth(BaseApiRequest request){
    }
}
