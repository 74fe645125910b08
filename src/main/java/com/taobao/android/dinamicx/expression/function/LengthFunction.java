/*
 * Returns the size of a String, fastjson JSONArray or JSONObject as a decimal String.
 */
package com.taobao.android.dinamicx.expression.function;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.parser.ExpressionFunction;

public class LengthFunction extends ExpressionFunction {
    @Override
    public Object evalWithArgs(Object[] args, RenderContext context) {
        if (args == null || args.length != 1) {
            return null;
        }
        final Object object = args[0];
        if (object instanceof String) {
            // Counts UTF-16 chars, so "abc" gives "3".
            return String.valueOf(((String)object).length());
        }
        if (object instanceof JSONArray) {
            // Element count of the array, as a String.
            return String.valueOf(((JSONArray)object).size());
        }
        if (object instanceof JSONObject) {
            // Number of key entries in the object, as a String.
            return String.valueOf(((JSONObject)object).size());
        }
        // Numbers, Booleans and null have no length here and give null.
        return null;
    }
}
