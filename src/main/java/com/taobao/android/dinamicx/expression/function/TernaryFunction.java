/*
 * Picks between the second and third argument by the truthiness of the first, like the ?:
 * operator.
 */
package com.taobao.android.dinamicx.expression.function;

import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.ExpressionUtils;
import com.taobao.android.dinamicx.expression.parser.ExpressionFunction;

public class TernaryFunction extends ExpressionFunction {
    @Override
    public Object evalWithArgs(Object[] args, RenderContext context) {
        // Exactly three arguments are needed; IfFunction covers the case without an else value.
        if (args == null || args.length != 3) {
            return null;
        }
        final Object op0 = args[0];
        if (ExpressionUtils.isTruthy(op0)) {
            return args[1];
        } else {
            return args[2];
        }
    }
}
