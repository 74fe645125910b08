// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: the send-code
// button; after a send it counts down (CountDownTimer), shows the seconds left and stays disabled until done.
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

public class CountDownButton extends Button {
    private CountDownTimer timer;
    private CharSequence idleText;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown(long total, long interval) {
        cancelCountDown();
        idleText = getText();
        setEnabled(false);
        timer = new CountDownTimer(total, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(String.valueOf(millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(idleText);
                setEnabled(true);
            }
        }.start();
    }

    public boolean isCountDowning() {
        return timer != null;
    }

    public void cancelCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(idleText);
        }
    }
}
