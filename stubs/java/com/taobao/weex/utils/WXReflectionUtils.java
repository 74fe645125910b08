/* Stand-in for the Weex engine's argument conversion: turns a JSON value into the Java parameter type (via fastjson). */
package com.taobao.weex.utils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

public class WXReflectionUtils {
    public static Object parseArgument(Type paramClazz, Object value) {
        if (value == null) {
            return null;
        }
        if (paramClazz == String.class) {
            return value instanceof String ? value : JSON.toJSONString(value);
        }
        if (paramClazz instanceof Class && ((Class<?>) paramClazz).isInstance(value)) {
            return value;
        }
        String text = value instanceof String ? (String) value : JSON.toJSONString(value);
        return JSON.parseObject(text, paramClazz);
    }
}
