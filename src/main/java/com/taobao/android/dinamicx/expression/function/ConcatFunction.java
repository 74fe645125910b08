/*
 * Joins the String arguments of an expression call into one String.
 */
package com.taobao.android.dinamicx.expression.function;

import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.parser.ExpressionFunction;

public class ConcatFunction extends ExpressionFunction {
    @Override
    public Object evalWithArgs(Object[] args, RenderContext context) {
        // A single argument is not enough: it gives null, not that argument.
        if (args == null || args.length < 2) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            // Arguments that are not Strings are skipped, so ("a", 5, "b") yields "ab".
            if (arg instanceof String) {
                sb.append(arg);
            }
        }
        return sb.toString();
    }
}
