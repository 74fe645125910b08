package com.taobao.qui.component.refresh;

import android.content.Context;
import android.widget.FrameLayout;

import in.srain.cube.views.ptr.PtrUIHandlerHook;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Base of the pull-to-refresh header and footer: builds its view, animates while refreshing and,
 * when the refresh ends, may show a result line before the frame closes (the completeHandler
 * hook holds the close until the subclass calls resume()).
 */
abstract class AbsRefreshView extends FrameLayout {
    protected final CoPullToRefreshView container;

    protected final PtrUIHandlerHook completeHandler = new PtrUIHandlerHook() {
        @Override
        public void run() {
            if (!needShowResult() || !performShowResult()) {
                resume();
            }
        }
    };

    AbsRefreshView(Context context, CoPullToRefreshView container) {
        super(context);
        this.container = container;
        initView();
    }

    abstract void initView();

    abstract void performRefresh();

    abstract boolean needShowResult();

    abstract boolean performShowResult();

    abstract void resetView();

    public void onRefreshBegin() {
        container.setRefreshCompleteHook(completeHandler);
        performRefresh();
    }

    public abstract void onRefreshComplete();

    public abstract void onPositionChange(int status, PtrIndicator indicator);
}
