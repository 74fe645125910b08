/*
 * Scroll view that only forwards the three standard constructors to ScrollView, so scrolling and
 * touch handling are the platform's own, unchanged.
 */
package com.sc.lazada.component.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class DashboardScrollView extends ScrollView {

    private int mDownX;
    private int mDownY;

    private int mDeltX;
    private int mDeltY;


    public DashboardScrollView(Context context) {
        super(context);

    }

    public DashboardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
