/*
 * Expression node whose value is its own name, returned as is whatever state or render context is
 * passed in.
 */
package com.taobao.android.dinamicx.expression;

import android.support.annotation.Nullable;

import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.state.BaseState;

public class LiteralNode extends ExpressionNode {

    public LiteralNode(){}

    @Override
    public Object evaluate(@Nullable BaseState skvState, RenderContext renderContext) {

        return name;
    }

    @Override
    public byte getType() {
        return TYPE_LITERAL;
    }
}
