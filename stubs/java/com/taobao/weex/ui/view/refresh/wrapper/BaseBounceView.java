/* Stand-in for the Weex engine's bounce (pull-to-refresh) wrapper view. */
package com.taobao.weex.ui.view.refresh.wrapper;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BaseBounceView<T extends android.view.View> extends FrameLayout {
    public BaseBounceView(Context context) {
        super(context);
    }

    public ViewGroup getSwipeLayout() {
        return this;
    }

    public void finishPullRefresh() {
    }

    public void onRefreshingComplete() {
    }
}
