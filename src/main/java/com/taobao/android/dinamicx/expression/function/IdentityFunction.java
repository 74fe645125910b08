/*
 * Passes a single argument through unchanged; any other argument count gives null, which looks the
 * same as a null argument.
 */
package com.taobao.android.dinamicx.expression.function;

import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.parser.ExpressionFunction;

public class IdentityFunction extends ExpressionFunction {
    @Override
    public Object evalWithArgs(Object[] args, RenderContext context) {
        if (args != null && args.length == 1) {
            return args[0];
        }
        return null;
    }
}
