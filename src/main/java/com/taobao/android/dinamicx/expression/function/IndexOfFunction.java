/*
 * Finds the first position of a value in a fastjson JSONArray and returns it as a decimal String.
 */
package com.taobao.android.dinamicx.expression.function;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.parser.ExpressionFunction;

public class IndexOfFunction extends ExpressionFunction {
    @Override
    public Object evalWithArgs(Object[] args, RenderContext context) {
        if (args == null || args.length != 2) {
            return null;
        }
        final Object array = args[0];
        if (!(array instanceof JSONArray)) {
            return null;
        }
        final JSONArray jsonArray = (JSONArray)array;
        // JSONArray.indexOf matches with equals, so the first equal element wins.
        final int idx = jsonArray.indexOf(args[1]);
        // A missing value gives null instead of "-1"; for a match at index 2 the result is the
        // String "2".
        if (idx == -1) {
            return null;
        }
        return String.valueOf(idx);
    }
}
