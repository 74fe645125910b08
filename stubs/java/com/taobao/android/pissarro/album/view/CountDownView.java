/* Stand-in for the pissarro SDK (com.taobao.android.pissarro, no registry serves it): shows the seconds left of a countdown and tells its callback when it ends. */
package com.taobao.android.pissarro.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class CountDownView extends TextView {

    public interface Callback {
        void onFinish();
    }

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void start(final long millis, final Callback callback) {
        tick(millis, callback);
    }

    private void tick(final long left, final Callback callback) {
        if (left <= 0) {
            setText(null);
            callback.onFinish();
            return;
        }
        setText(String.valueOf((left + 999) / 1000));
        postDelayed(() -> tick(left - 1000, callback), Math.min(1000, left));
    }
}
