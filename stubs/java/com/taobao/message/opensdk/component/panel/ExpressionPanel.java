/*
 * Stand-in for the message SDK's ExpressionPanel (no registry serves it): the expression panel view: shows its adapter's grid.
 */
package com.taobao.message.opensdk.component.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.message.opensdk.component.panel.adapter.ExpressionPageAdapter;

public class ExpressionPanel extends FrameLayout {
    private ExpressionPageAdapter adapter;
    private ExpressionPageAdapter.OnExpressionItemClickListener itemClickListener;
    private OnExpressionPanelActionListener actionListener;
    private boolean custom;
    private boolean bar = true;

    public ExpressionPanel(Context context) {
        super(context);
    }

    public ExpressionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ExpressionPageAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnExpressionItemClickListener(itemClickListener);
        refresh();
    }

    public void setOnExpressionItemClick(ExpressionPageAdapter.OnExpressionItemClickListener listener) {
        itemClickListener = listener;
        if (adapter != null) {
            adapter.setOnExpressionItemClickListener(listener);
        }
    }

    public void setOnExpressionPanelActionListener(OnExpressionPanelActionListener listener) {
        actionListener = listener;
    }

    public void refresh() {
        removeAllViews();
        if (adapter != null) {
            addView(adapter.createView(this));
        }
    }

    public void reset() {
        refresh();
    }

    public void enableCustom(boolean enable) {
        custom = enable;
    }

    public void enableBar(boolean show) {
        bar = show;
    }
}
