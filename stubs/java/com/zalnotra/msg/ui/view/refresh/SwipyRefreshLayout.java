/*
 * Stand-in for the chat UI kit's SwipyRefreshLayout (no registry serves it): a pull-to-refresh frame
 * handed on to the support library's SwipeRefreshLayout, which detects pulls from the top; its
 * listener is told SwipyRefreshDirection.TOP. A layout set to BOTTOM only takes no pull here.
 */
package com.zalnotra.msg.ui.view.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class SwipyRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshDirection direction);
    }

    public SwipyRefreshLayout(Context context) {
        super(context);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(SwipyRefreshDirection.TOP);
            }
        });
    }

    public void setDirection(SwipyRefreshDirection direction) {
        setEnabled(direction != SwipyRefreshDirection.BOTTOM);
    }
}
