package com.taobao.monitor.impl.data;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * How much of the page is drawn: every 50 ms the share of the page's shown views that have been
 * laid out (have a size) goes to the listener.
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
        int[] counts = new int[2];
        count(root, counts);
        if (counts[1] > 0 && listener != null) {
            listener.pageLoadPercent((float) counts[0] / counts[1]);
        }
        if (!stopped) {
            handler.postDelayed(this, INTERVAL_MS);
        }
    }

    /** counts[0]: shown views with a size; counts[1]: shown views. */
    private static void count(View view, int[] counts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        counts[1]++;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            counts[0]++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                count(group.getChildAt(i), counts);
            }
        }
    }
}
