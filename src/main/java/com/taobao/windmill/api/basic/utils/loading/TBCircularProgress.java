/*
 * Builds a vertical, centred overlay that shows a spinning ProgressBar above a white TextView.
 */
package com.taobao.windmill.api.basic.utils.loading;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Circular loading indicator with a line of text under it.
 */
public class TBCircularProgress extends LinearLayout {
    private final TextView textView;

    public TBCircularProgress(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // ARGB value: alpha 0x99 (153 of 255, about 60% opaque) over black, so the page stays
        // faintly visible behind the overlay.
        setBackgroundColor(0x99000000);
        addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        addView(textView);
    }

    /**
     * The text view is created in the constructor, so the text can be set at any time afterwards.
     */
    public void setProgressText(String text) {
        textView.setText(text);
    }
}
