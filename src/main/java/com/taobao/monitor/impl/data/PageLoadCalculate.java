package com.taobao.monitor.impl.data;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * How much of the page is drawn: every 50 ms the share of the root view's area that is covered by
 * visible, laid-out content views goes to the listener.
 */
public class PageLoadCalculate implements IExecutor, Runnable {

    private static final long INTERVAL_MS = 50;

    private final View root;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IPageLoadPercent listener;
    private volatile boolean stopped;

    public interface IPageLoadPercent {
        void pageLoadPercent(float percent);
    }

    public PageLoadCalculate(View root) {
        this.root = root;
    }

    public void setPageLoadPercentListener(IPageLoadPercent listener) {
        this.listener = listener;
    }

    @Override
    public void execute() {
        stopped = false;
        handler.post(this);
    }

    @Override
    public void stop() {
        stopped = true;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (stopped) {
            return;
        }
        float area = (float) root.getWidth() * root.getHeight();
        if (area > 0 && listener != null) {
            float covered = covered(root);
            listener.pageLoadPercent(Math.min(1f, covered / area));
        }
        if (!stopped) {
            handler.postDelayed(this, INTERVAL_MS);
        }
    }

    /** Area of the leaf views (no children, or a view group drawing content) that are shown. */
    private static float covered(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return 0;
        }
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) view;
            float sum = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                sum += covered(group.getChildAt(i));
            }
            float own = (float) view.getWidth() * view.getHeight();
            return Math.min(sum, own);
        }
        return (float) view.getWidth() * view.getHeight();
    }
}
