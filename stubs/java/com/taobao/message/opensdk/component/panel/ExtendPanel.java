/*
 * Stand-in for the message SDK's ExtendPanel (no registry serves it): the extend ("more") panel view: shows its adapter's tool grid.
 */
package com.taobao.message.opensdk.component.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.message.opensdk.component.panel.adapter.ExtendPageAdapter;

public class ExtendPanel extends FrameLayout {
    private ExtendPageAdapter adapter;

    public ExtendPanel(Context context) {
        super(context);
    }

    public ExtendPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ExtendPageAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void refresh() {
        removeAllViews();
        if (adapter != null) {
            addView(adapter.createView(this));
        }
    }
}
