/*
 * Expression node that gathers the string form of each child's value into a list, in child order.
 */
package com.taobao.android.dinamicx.expression;

import android.support.annotation.Nullable;

import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.state.BaseState;

import java.util.ArrayList;
import java.util.List;

/**
 * 合并Node节点下所有的孩子,组成一个List
 *
 */

public class ListNode extends ExpressionNode {

    public ListNode() {

        this.type = TYPE_LIST;
        this.name = "branch";
    }

    @Override
    public Object evaluate(@Nullable BaseState skvState, RenderContext renderContext) {

        // With no children added the result is null rather than an empty list.
        if (this.children != null) {
            int sz = this.children.size();

            List<String> result = new ArrayList<>();

            for (int i = 0; i < sz; ++i) {

                ExpressionNode node = children.get(i);

                Object val = node.evaluate(skvState, renderContext);

                // Null child values are dropped, so the list can be shorter than the child count;
                // children yielding 1, null and "x" give ["1", "x"].
                if (val != null) {
                    result.add(val.toString());
                }
            }

            return result;
        }
        return null;
    }

    @Override
    public byte getType() {
        return TYPE_LIST;
    }
}
