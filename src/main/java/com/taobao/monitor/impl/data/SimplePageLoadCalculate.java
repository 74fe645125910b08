/*
 * Derives two page-load times from a view's draw events and reports them to a listener. Each draw
 * records the visible time, re-arms a 3-second quiet check on the monitor handler and restarts a
 * 16 ms frame countdown on the main handler. Three quiet ticks set the usable time. The quiet
 * check unregisters, reports the visible time and, if the usable time came later, reports it and
 * stops.
 */
package com.taobao.monitor.impl.data;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewTreeObserver;

import com.taobao.monitor.impl.common.MonitorContext;
import com.taobao.monitor.impl.util.UptimeClock;

/**
 * 一个简单的页面性能计算类，可提供可见时间和可交互两个时间点
 */
@TargetApi(16)
public class SimplePageLoadCalculate implements ViewTreeObserver.OnDrawListener, IExecutor {
    private final View view;
    private final SimplePageLoadListener listener;

    /**
     * Quiet period in milliseconds after the latest draw before the visible time is reported.
     */
    private static final long visibleCheckDelay = 3000L;

    private long lastVisibleTime;
    private long lastUsableTime;

    private volatile boolean stopped = false;
    private volatile boolean unregistered = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface SimplePageLoadListener {
        void onLastVisibleTime(long time);

        void onLastUsableTime(long time);
    }

    /**
     * view 和 listener 都不能为空
     */
    public SimplePageLoadCalculate(View view, SimplePageLoadListener listener) {
        if (view == null || listener == null) {
            throw new IllegalArgumentException();
        }
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void execute() {
        // The ViewTreeObserver is touched only through the main handler, both here and in
        // unregister.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.addOnDrawListener(SimplePageLoadCalculate.this);
                }
            }
        });

        // The check is armed even before any draw, so a view that never draws reports a visible
        // time of 0.
        MonitorContext.getInstance().getHandler().postDelayed(visibleCheckRunnable, visibleCheckDelay);
    }

    @Override
    public void stop() {
        if (stopped) {
            return;
        }
        // This flag turns repeated stop calls into no-ops; unregister keeps its own flag because
        // the visible check calls it without stopping.
        stopped = true;
        unregister();
        mainHandler.removeCallbacks(frameCallback);
    }

    /**
     * 取消注册view
     */
    private void unregister() {
        if (unregistered) {
            return;
        }
        unregistered = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnDrawListener(SimplePageLoadCalculate.this);
                }
            }
        });

        MonitorContext.getInstance().getHandler().removeCallbacks(visibleCheckRunnable);
    }

    /**
     * 页面绘制时，不断刷新这个时间，所以这里做了一个延迟判断
     */
    @Override
    public void onDraw() {
        lastVisibleTime = UptimeClock.currentTimeMillis();
        // Resetting the count makes the usable time need three quiet ticks after the latest draw:
        // a draw at 1000 gives ticks near 1016, 1032 and 1048, so usable is about 1048.
        frameCount = 0;
        MonitorContext.getInstance().getHandler().removeCallbacks(visibleCheckRunnable);
        // Removing before reposting leaves one pending check, always 3 s after the newest draw.
        MonitorContext.getInstance().getHandler().postDelayed(visibleCheckRunnable, visibleCheckDelay);
        // 记录有绘制事件，做下检查
        mainHandler.removeCallbacks(frameCallback);
        // 1帧时间开始计数
        mainHandler.postDelayed(frameCallback, 16);
    }

    private final Runnable visibleCheckRunnable =
        new Runnable() {
            @Override
            public void run() {
                // 检查不再绘制，记为可见时间
                unregister();
                listener.onLastVisibleTime(lastVisibleTime);
                // Usable time is reported only if it came after the last draw; otherwise stop is
                // not called here.
                if (lastUsableTime > lastVisibleTime) {
                    listener.onLastUsableTime(lastUsableTime);
                    stop();
                }
            }
        };

    private int frameCount = 0;

    /**
     * 用来检测连续没有绘制的帧，超过2帧没有绘制时，记为可交互时间
     */
    private final Runnable frameCallback =
        new Runnable() {
            @UiThread
            @Override
            public void run() {
                ++frameCount;
                // Counts 1 and 2 post another 16 ms tick; the third tick with no draw in between
                // records the time and ends the countdown.
                if (frameCount > 2) {
                    lastUsableTime = UptimeClock.currentTimeMillis();
                } else {
                    mainHandler.removeCallbacks(this);
                    mainHandler.postDelayed(this, 16);
                }
            }
        };
}
