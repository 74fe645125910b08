/*
 * Reports whether a single String argument names the Android platform, comparing without regard to
 * case.
 */
package com.taobao.android.dinamicx.expression.function;

import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.parser.ExpressionFunction;

public class IsAndroidFunction extends ExpressionFunction {
    @Override
    public Object evalWithArgs(Object[] args, RenderContext context) {
        if (args == null || args.length != 1) {
            return null;
        }
        final Object arg = args[0];
        if (!(arg instanceof String)) {
            return null;
        }
        // "Android" and "ANDROID" both give Boolean true; the return is a Boolean, not a String.
        return ((String)arg).equalsIgnoreCase("android");
    }
}
