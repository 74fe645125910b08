/*
 * Builds a horizontal row of two equal-width wheels: hours 00-23, then minutes 00-59. Turning
 * either wheel marks the new index in its adapter and reports both wheels to the listener as
 * "HH:mm". setTimePickerData moves both wheels from such a string. A wheel's index is its value,
 * so item 7 on the hour wheel means 07.
 */
package com.sc.lazada.alisdk.qap.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.taobao.qianniu.qap.bridge.we.wheelview.views.OnWheelChangedListener;
import com.taobao.qianniu.qap.bridge.we.wheelview.views.WheelView;

import java.util.Locale;

/**
 * Time picker of an hour wheel and a minute wheel; the time is read and reported as "HH:mm".
 */
public class TimeWheelView extends LinearLayout {

    public interface OnTimeChangedListener {
        void onChange(String time);
    }

    private final WheelView hourWheel;
    private final WheelView minuteWheel;
    private OnTimeChangedListener listener;

    public TimeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The hour wheel is added first, so it sits on the left.
        hourWheel = addWheel(context, 24);
        minuteWheel = addWheel(context, 60);
    }

    private WheelView addWheel(Context context, int count) {
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            // Two-digit labels (0 becomes "00", 5 becomes "05"); Locale.US keeps ASCII digits
            // whatever the device locale.
            values[i] = String.format(Locale.US, "%02d", i);
        }
        final WheelView wheel = new WheelView(context);
        wheel.setViewAdapter(new DatePickerAdapter(context, values, 0, values[0]));
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                ((DatePickerAdapter) w.getViewAdapter()).selectIndex(newValue);
                if (listener != null) {
                    listener.onChange(getTime());
                }
            }
        });
        // Width 0 with weight 1 splits the row evenly between the wheels.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private String getTime() {
        // Reads both wheels' indexes, so 9 and 5 give "09:05".
        return String.format(Locale.US, "%02d:%02d", hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
    }

    /** Shows the given "HH:mm" time; text that is not a time leaves the wheels as they are. */
    public void setTimePickerData(String time) {
        // Example: " 8 : 30" splits into " 8 " and " 30 ", which trim to 8 and 30. "8" alone has
        // one part and is ignored.
        String[] parts = time == null ? new String[0] : time.split(":");
        if (parts.length < 2) {
            return;
        }
        try {
            hourWheel.setCurrentItem(Integer.parseInt(parts[0].trim()));
            minuteWheel.setCurrentItem(Integer.parseInt(parts[1].trim()));
        } catch (NumberFormatException e) {
            // not a time: keep the wheels
        }
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }
}
