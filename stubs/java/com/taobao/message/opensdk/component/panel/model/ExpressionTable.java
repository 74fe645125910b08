/*
 * Stand-in for the message SDK's ExpressionTable (no registry serves it): one page set of expressions (grid size, type, bar icon).
 */
package com.taobao.message.opensdk.component.panel.model;

import android.util.SparseArray;

public class ExpressionTable {
    public SparseArray<Expression> mExpressions;
    public int mColumn;
    public int mRow;
    public int mType;
    public int mBarIconRes;
}
