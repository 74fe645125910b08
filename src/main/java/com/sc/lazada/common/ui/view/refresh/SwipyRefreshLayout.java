package com.sc.lazada.common.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.qui.component.refresh.CoPullToRefreshView;

/**
 * Pull-to-refresh list frame that reports a pull at the top as RefreshDirection.TOP and a pull at
 * the bottom (load more) as RefreshDirection.BOTTOM; setDirection picks the ends that can be pulled.
 */
public class SwipyRefreshLayout extends CoPullToRefreshView {

    public interface OnRefreshListener {
        void onRefresh(RefreshDirection direction);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                listener.onRefresh(RefreshDirection.TOP);
            }

            @Override
            public void onPullUp() {
                listener.onRefresh(RefreshDirection.BOTTOM);
            }
        });
    }

    public void setDirection(RefreshDirection direction) {
        setEnableHeader(direction != RefreshDirection.BOTTOM);
        setEnableFooter(direction != RefreshDirection.TOP);
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            setHeaderRefreshing();
        } else {
            setRefreshComplete("");
        }
    }
}
