/*
 * Nav-bar back button: a "<" text view built lazily once and then reused. A tap goes to the
 * listener set through setOnBackClickListener; without one, and when the creating context is an
 * Activity, it calls that Activity's onBackPressed. setStyle recolours the arrow only once the
 * view exists.
 */
package com.taobao.windmill.bundle.container.widget.actions;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.widget.navbar.IBackableAction;
import com.taobao.windmill.bundle.container.widget.navbar.NavBarItem;

/**
 * Back button of the nav bar. Until a listener is set it finishes the hosting Activity.
 */
public class BackAction extends NavBarItem implements IBackableAction {
    private TextView mBackView;
    private View.OnClickListener mListener;

    @Override
    public View createView(final Context context) {
        // The view is built on the first call only; later calls return it even for another
        // context, and the tap fallback keeps the first context.
        if (mBackView == null) {
            mBackView = new TextView(context);
            mBackView.setText("<");
            mBackView.setGravity(Gravity.CENTER);
            mBackView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            mBackView.setTextColor(Color.BLACK);
            mBackView.setContentDescription("back");
            // 40dp wide and as tall as the bar.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils2.dip2px(context, 40),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mBackView.setLayoutParams(params);
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after createView still takes
                    // effect.
                    if (mListener != null) {
                        mListener.onClick(v);
                    } else if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                }
            });
        }
        return mBackView;
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setStyle(String style) {
        if (mBackView != null) {
            // Black when isDarkStyle(style) holds, else white; before createView the call does
            // nothing and the style is not kept for later.
            mBackView.setTextColor(isDarkStyle(style) ? Color.BLACK : Color.WHITE);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
