/*
 * Holds one bridged API call: the app key fixed at construction plus the namespace, method and
 * parsed params that ApiProcessor fills in before dispatch.
 */
package com.taobao.windmill.bundle.wopc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.wopc.core.ApiHandler;

public abstract class BaseApiRequest extends ApiHandler {

    private String mAppKey;
    /**
     * 接口格式：namespace.method
     */
    public String namespace;
    public String method;

    public JSONObject params;

    public BaseApiRequest(String appKey){
        mAppKey=appKey;
    }

    @Override
    public String getAppKey(){
        return mAppKey;
    }

    public String getApi() {
        // Returns null unless both parts are non-empty; namespace "a" and method "b" give "a.b".
        if(TextUtils.isEmpty(namespace) || TextUtils.isEmpty(method)){
            return null;
        }
        return namespace + "." + method;
    }
}
