/*
 * Expression node that picks the first child whose value is non-null. Children are evaluated in
 * order and evaluation stops there, so later children are never evaluated once one yields a value.
 */
package com.taobao.android.dinamicx.expression;

import android.support.annotation.Nullable;

import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.state.BaseState;

/**
 * 满足逻辑分支的Node节点, 返回第一个结果不为空的孩子节点的值
 *
 */

public class BranchNode extends ExpressionNode {

    public BranchNode() {

        this.type = TYPE_BRANCH;
        this.name = "branch";
    }

    @Override
    public Object evaluate(@Nullable BaseState state, RenderContext renderContext) {

        int sz = children.size();

        // With zero or one child nothing is evaluated and the result is null.
        if (sz > 1) {

            for (int i = 0; i < sz; ++i) {

                ExpressionNode node = children.get(i);

                Object val = node.evaluate(state, renderContext);

                if (val != null) {

                    return val;
                }
            }
        }

        return null;
    }

    @Override
    public byte getType() {
        return TYPE_BRANCH;
    }
}
