/*
 * Converts the JSON argument array of a Weex native call into Java objects that match a method's
 * parameter types. It walks the parameters in order and fills one slot for each. JSONObject and
 * JSCallback parameters get their own handling, and every other type goes to
 * WXReflectionUtils.parseArgument.
 */
package com.taobao.windmill.rt.weex.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.NativeInvokeHelper;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.taobao.weex.utils.WXReflectionUtils;

import java.lang.reflect.Type;

public class WeexArgumentPreparer extends NativeInvokeHelper {

    /**
     * Kept so that a callback id string can be turned into a SimpleJSCallback bound to this
     * instance.
     */
    private String mInstanceId;

    public WeexArgumentPreparer(String instanceId){
        super(instanceId);
        mInstanceId = instanceId;
    }

    @Override
    protected Object[] prepareArguments(Type[] argClazzList, JSONArray argArray) throws Exception {
        Object[] args = new Object[argClazzList.length];
        for (int i = 0; i < argClazzList.length; ++i) {
            Type argClazz = argClazzList[i];
            // The JSON array is shorter than the parameter list here. A missing trailing reference
            // parameter becomes null, but a primitive cannot hold null, so the whole call fails.
            // For example, parameters (String, int) with only one value throw.
            if (i >= argArray.size() ) {
                if(argClazz instanceof Class && ((Class<?>) argClazz).isPrimitive()) {
                    throw new Exception("[prepareArguments] method argument list not match.");
                } else {
                    args[i] = null;
                    continue;
                }
            }

            Object arg = argArray.get(i);
            // A JSONObject parameter takes an object or null as it is and parses a string into an
            // object. Any other value leaves the slot null.
            if (argClazz == JSONObject.class) {
                if (arg instanceof JSONObject || arg == null) {
                    args[i] = arg;
                } else if (arg instanceof String) {
                    args[i] = JSON.parseObject(arg.toString());
                }
            }
            else if (JSCallback.class == argClazz) {
                // A callback parameter takes a live JSCallback as it is and wraps a string as a
                // callback id. Any other value fails the call.
                if (arg instanceof JSCallback) {
                    args[i] = arg;
                }else if(arg instanceof  String) {
                    // WeexJSCallback
                    args[i] = new SimpleJSCallback(mInstanceId, (String) arg);
                } else {
                    throw new Exception("Parameter type not match.");
                }
            }else {
                args[i] = WXReflectionUtils.parseArgument(argClazz, arg);
            }
        }
        return args;
    }

}
