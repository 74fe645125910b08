/*
 * Tests whether a fastjson JSONArray holds a value, and returns the matched value itself rather
 * than a Boolean.
 */
package com.taobao.android.dinamicx.expression.function;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.parser.ExpressionFunction;

public class ContainsFunction extends ExpressionFunction {
    @Override
    public Object evalWithArgs(Object[] args, RenderContext context) {
        if (args == null || args.length != 2) {
            return null;
        }

        final Object array = args[0];
        final Object value = args[1];

        // Any first argument that is not a JSONArray, including a JSONObject, gives null.
        if (!(array instanceof JSONArray)) {
            return null;
        }

        // A hit returns the value and a miss returns null, so searching for null gives null either
        // way.
        return ((JSONArray)array).contains(value) ? value : null;
    }
}
