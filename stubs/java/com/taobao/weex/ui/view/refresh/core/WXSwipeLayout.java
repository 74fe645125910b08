/* Stand-in for the Weex engine's swipe (pull-to-refresh) layout: a FrameLayout with a refreshing flag. */
package com.taobao.weex.ui.view.refresh.core;

import android.content.Context;
import android.widget.FrameLayout;

public class WXSwipeLayout extends FrameLayout {
    private boolean refreshing;

    public WXSwipeLayout(Context context) {
        super(context);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void finishPullRefresh() {
        refreshing = false;
    }
}
