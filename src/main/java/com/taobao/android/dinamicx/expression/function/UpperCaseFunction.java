/*
 * Upper-cases a single String argument; anything else, or a wrong argument count, gives null.
 */
package com.taobao.android.dinamicx.expression.function;

import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.parser.ExpressionFunction;

public class UpperCaseFunction extends ExpressionFunction {
    @Override
    public Object evalWithArgs(Object[] args, RenderContext context) {

        if (args == null || args.length != 1) {
            return null;
        }
        final Object arg = args[0];
        if (!(arg instanceof String)) {
            return null;
        }
        // String.toUpperCase with no argument uses the device's default locale.
        return ((String)arg).toUpperCase();
    }
}
