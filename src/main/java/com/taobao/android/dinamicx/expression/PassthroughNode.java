/*
 * Expression node that evaluates exactly as the base node, returning its name, but reports its
 * type as TYPE_PASSTHROUGH so callers can tell it apart.
 */
package com.taobao.android.dinamicx.expression;

import android.support.annotation.Nullable;

import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.state.BaseState;

public class PassthroughNode extends ExpressionNode {

    public PassthroughNode() {
    }

    @Override
    public Object evaluate(@Nullable BaseState state, RenderContext renderContext) {

        Object thisObject = super.evaluate(state, renderContext);

        return thisObject;
    }

    @Override
    public byte getType() {
        return TYPE_PASSTHROUGH;
    }
}
