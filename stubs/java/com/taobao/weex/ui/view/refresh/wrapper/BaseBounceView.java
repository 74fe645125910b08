/* Stand-in for the Weex engine's bounce (pull-to-refresh) wrapper view. */
package com.taobao.weex.ui.view.refresh.wrapper;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseBounceView<T extends android.view.View> extends FrameLayout {
    private final com.taobao.weex.ui.view.refresh.core.WXSwipeLayout swipeLayout;

    public BaseBounceView(Context context) {
        super(context);
        swipeLayout = new com.taobao.weex.ui.view.refresh.core.WXSwipeLayout(context);
        addView(swipeLayout);
    }

    public com.taobao.weex.ui.view.refresh.core.WXSwipeLayout getSwipeLayout() {
        return swipeLayout;
    }

    public void finishPullRefresh() {
        swipeLayout.finishPullRefresh();
    }

    public void onRefreshingComplete() {
    }
}
