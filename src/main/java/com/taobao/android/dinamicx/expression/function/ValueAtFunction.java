/*
 * Reads one entry from a fastjson container: by key from a JSONObject, or by position from a
 * JSONArray.
 */
package com.taobao.android.dinamicx.expression.function;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.ExpressionUtils;
import com.taobao.android.dinamicx.expression.parser.ExpressionFunction;

public class ValueAtFunction extends ExpressionFunction {
    @Override
    public Object evalWithArgs(Object[] args, RenderContext context) {
        if (args == null || args.length != 2) {
            return null;
        }
        final Object array = args[0];
        if (array instanceof JSONObject) {
            final Object key = args[1];
            // The key is passed to get unconverted, so a missing key, or a key of the wrong type,
            // gives null.
            return ((JSONObject)array).get(key);
        } else if (array instanceof JSONArray) {
            final Object index = args[1];
            // An array index must arrive as a String and is parsed by ExpressionUtils.parseInt.
            if (!(index instanceof String)) {
                return null;
            }
            int idx = ExpressionUtils.parseInt((String)index);
            final JSONArray arrayObj = (JSONArray)array;
            // Out-of-range positions give null instead of throwing: on a three-element array "3"
            // is rejected and "1" returns the second element.
            if (idx < 0 || idx >= arrayObj.size()) {
                return null;
            }
            return arrayObj.get(idx);
        }
        return null;
    }
}
