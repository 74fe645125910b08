/* Stand-in for the Weex engine's module-method invoker: converts the JSON argument array to the method's parameter
 * types and calls the method. */
package com.taobao.weex.bridge;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.utils.WXReflectionUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class NativeInvokeHelper {
    private final String mInstanceId;

    public NativeInvokeHelper(String instanceId) {
        mInstanceId = instanceId;
    }

    public Object invoke(Object target, Method method, JSONArray args) throws Exception {
        Object[] params = prepareArguments(method.getGenericParameterTypes(), args == null ? new JSONArray() : args);
        // The method always runs on the calling thread in this stub, unlike Weex, which posts
        // methods marked uiThread to the main thread.
        return method.invoke(target, params);
    }

    protected Object[] prepareArguments(Type[] paramClazzs, JSONArray args) throws Exception {
        Object[] params = new Object[paramClazzs.length];
        for (int i = 0; i < paramClazzs.length; i++) {
            Object value = i < args.size() ? args.get(i) : null;
            if (paramClazzs[i] == JSCallback.class && value instanceof String) {
                params[i] = new SimpleJSCallback(mInstanceId, (String) value);
            } else {
                params[i] = WXReflectionUtils.parseArgument(paramClazzs[i], value);
            }
        }
        return params;
    }
}
