/*
 * Returns the second argument when the first is truthy by ExpressionUtils.isTruthy and null
 * otherwise, giving a one-branch conditional.
 */
package com.taobao.android.dinamicx.expression.function;

import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.ExpressionUtils;
import com.taobao.android.dinamicx.expression.parser.ExpressionFunction;

public class IfFunction extends ExpressionFunction {
    @Override
    public Object evalWithArgs(Object[] args, RenderContext context) {
        // Exactly two arguments are needed; an else value needs TernaryFunction.
        if (args == null || args.length != 2) {
            return null;
        }
        final Object op1 = args[0];
        if (ExpressionUtils.isTruthy(op1)) {
            return args[1];
        } else {
            return null;
        }
    }

}
