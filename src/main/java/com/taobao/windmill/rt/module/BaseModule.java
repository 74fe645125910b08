/*
 * Holds the shared result status strings and a JSPromise for a bridge module, and turns any result
 * value into a map for a callback.
 */
package com.taobao.windmill.rt.module;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础模块
 *
 */
public class BaseModule {

    public static final String NOT_IMPLEMENTED = "NOT_IMPLEMENTED";
    public static final String NOT_SUPPORTED = "NOT_SUPPORTED";
    public static final String SUCCESS = "SUCCESS";
    public static final String FAILED = "FAILED";
    public static final String NO_PERMISSION = "NO_PERMISSION";
    public static final String USER_DENIED = "USER_DENIED";
    public static final String USER_CANCELED = "USER_CANCELED";
    public static final String TIMEOUT = "TIMEOUT";

    /**
     * Set once by the constructor and returned unchanged by getPromise.
     */
    private JSPromise mPromise;

    public BaseModule(JSPromise promise) {
        mPromise = promise;
    }

    /**
     * Returns the data as a Map, wrapping it under "data" if it is not one already.
     */
    protected Map<String, Object> parseDataToMap(Object data) {
        // A Map is returned as the same instance through an unchecked cast. Anything else,
        // including null, is wrapped, so "ok" becomes {"data": "ok"}.
        if(data instanceof Map){
            return (Map<String, Object>)data;
        } else {
            Map<String, Object> mapData = new HashMap<>();
            mapData.put("data", data);
            return mapData;
        }
    }

    protected JSPromise getPromise() {
        return mPromise;
    }
}
