/*
 * Implements a logical AND over any number of expression arguments, judging each one with
 * ExpressionUtils.isTruthy and returning a Boolean.
 */
package com.taobao.android.dinamicx.expression.function;

import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.ExpressionUtils;
import com.taobao.android.dinamicx.expression.parser.ExpressionFunction;

public class AndFunction extends ExpressionFunction {
    @Override
    public Object evalWithArgs(Object[] args, RenderContext context) {
        // With no arguments there is nothing to combine, so the result is null rather than true or
        // false.
        if (args == null || args.length == 0) {
            return null;
        }
        boolean ret = ExpressionUtils.isTruthy(args[0]);
        final int N = args.length;
        // The loop does not stop early; every argument is tested, so (true, false, true) steps ret
        // through true, false, false.
        for (int i = 1; i < N; ++i) {
            final boolean truthy = ExpressionUtils.isTruthy(args[i]);
            if (ret && truthy) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }
}
