/*
 * Negates the truthiness of a single argument and returns a Boolean.
 */
package com.taobao.android.dinamicx.expression.function;

import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.ExpressionUtils;
import com.taobao.android.dinamicx.expression.parser.ExpressionFunction;

public class NotFunction extends ExpressionFunction {
    @Override
    public Object evalWithArgs(Object[] args, RenderContext context) {
        // No arguments or several arguments give null, not true or false.
        if (args == null || args.length != 1) {
            return null;
        }
        final Object op0 = args[0];

        return !ExpressionUtils.isTruthy(op0);
    }
}
