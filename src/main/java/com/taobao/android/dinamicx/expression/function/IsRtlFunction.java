/*
 * Reports whether the application's current layout direction is right-to-left, ignoring every
 * argument.
 */
package com.taobao.android.dinamicx.expression.function;

import android.os.Build;
import android.view.View;

import com.taobao.android.dinamicx.DXEnvironment;
import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.parser.ExpressionFunction;

public class IsRtlFunction extends ExpressionFunction {
    @Override
    public Object evalWithArgs(Object[] args, RenderContext context) {
        return isRtl();
    }

    /**
     * Reads the application-wide Configuration through DXEnvironment, not the RenderContext passed
     * to evalWithArgs.
     */
    private boolean isRtl() {
        // Configuration.getLayoutDirection only exists from API 17, so older devices always report
        // left-to-right.
        if (Build.VERSION.SDK_INT < 17) {
            return false;
        }
        return DXEnvironment.getApplicationContext().getResources().getConfiguration()
            .getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
