/*
 * Strips leading and trailing whitespace from a single String argument; anything else gives null.
 */
package com.taobao.android.dinamicx.expression.function;

import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.parser.ExpressionFunction;

public class TrimFunction extends ExpressionFunction {
    @Override
    public Object evalWithArgs(Object[] args, RenderContext context) {
        if (args == null || args.length != 1) {
            return null;
        }
        final Object arg = args[0];
        if (!(arg instanceof String)) {
            return null;
        }
        // String.trim removes only characters up to U+0020 from each end, not other Unicode
        // spaces.
        return ((String)arg).trim();
    }
}
