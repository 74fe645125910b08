/*
 * Handles mtop requests: the api field of the params is the license name to check, and after
 * authorization openAppKey may be added to the same params. Both entry points cast to
 * BaseApiRequest.
 */
package com.taobao.windmill.bundle.wopc.detector;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.container.utils.LogUtil2;
import com.taobao.windmill.bundle.wopc.BaseApiRequest;
import com.taobao.windmill.bundle.wopc.core.BaseDetector;

/**
 *
 * mtop请求api检测
 *
 *
 */
public class MtopDetector implements BaseDetector{
    @Override
    public String getLicense(Object entity) {
        return getApiName((BaseApiRequest) entity);
    }

    @Override
    public void onAfterAuth(Object request) {
        putOpenAppKey((BaseApiRequest) request);
    }

    public String getApiName(BaseApiRequest request) {
        if(request != null && request.params != null ){
            JSONObject params = request.params;
            String apiName = params.getString("api");
            // Side effect during the license lookup: appKey is written into the params before any
            // authorization outcome is known.
            params.put("appKey", request.getAppKey());
            LogUtil2.d("[MtopDetector]", "mtop request api:"+apiName);
            return apiName;
        }
        // A null request or null params gives no license name.
        return null;
    }

    /**
     * needOpenAppKey为true时在参数中写入openAppKey
     */
    public void putOpenAppKey(BaseApiRequest request){
        if(request != null && request.params != null){
            JSONObject params = request.params;
            // openAppKey is added only when the request asks for it.
            if(request.needOpenAppKey){
                // The api name is read only for the error log.
                String api = params.getString("api");
                try {
                    params.put("openAppKey", request.getAppKey());
                } catch (Exception e) {
                    LogUtil2.e("[MtopDetector]", "mtop request api:"+api, e);
                }
            }
        }
    }
}
