/*
 * Shows each received log event as a line of red JSON text drawn over an activity. attachTo must
 * run first: it builds the overlay, adds it to the window's decor view, and creates the text
 * buffer and a main-thread handler. onReceived may be called from any thread. It posts to the main
 * thread, appends the serialised event to the buffer and resets the whole text.
 */
package com.taobao.windmill.bundle.trace;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.windmill.analyzer.ILogReceiver;
import com.taobao.windmill.analyzer.LogEvent;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;

public class LogOverlay implements ILogReceiver {
    private ViewGroup mRootView;
    private TextView logView;
    private StringBuilder logBuilder;
    private Handler mUIHandler;
    public void attachTo(Activity activity){
        mRootView = new FrameLayout(activity);
        logView = new TextView(activity);
        logView.setTextColor(Color.RED);
        int padding = CommonUtils2.dp2px(20);
        logView.setPadding(padding,padding,padding,padding);

        // The text view fills the overlay, which then covers the whole decor view.
        mRootView.addView(logView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        ((ViewGroup)activity.getWindow().getDecorView()).addView(mRootView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));


        logBuilder = new StringBuilder();
        // Bound to the main looper, so view updates happen on the UI thread whatever thread
        // delivers the log.
        mUIHandler =  new Handler(Looper.getMainLooper());
    }

    @Override
    public void onReceived(int level, final LogEvent event, boolean writeFile) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // The buffer is touched only inside these main-thread runnables, so appends never
                // run at the same time.
                logBuilder.append(JSON.toJSONString(event)).append("\n");
                logView.setText(logBuilder.toString());
            }
        });
    }
}
