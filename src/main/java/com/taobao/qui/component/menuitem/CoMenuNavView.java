/*
 * Builds a settings row as a vertical LinearLayout holding one horizontal row (title, right-hand
 * value, ">" marker) and a hidden divider under it. When inflated from XML, the title comes from
 * android:text; otherwise it stays empty until setTitle. The setters change the two texts, show or
 * hide the marker and the divider, and move the divider's left edge.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: title (the layout's android:text), a value on the right, an optional ">"
 * and an optional bottom line.
 */
public class CoMenuNavView extends LinearLayout {

    private final TextView titleView;
    private final TextView rightView;
    private final TextView navView;
    private final View bottomLine;

    public CoMenuNavView(Context context) {
        this(context, null);
    }

    public CoMenuNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(16);
        row.setPadding(pad, dp(12), pad, dp(12));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // attrs is null only through the one-argument constructor, so code-created rows skip the
        // attribute read and start with no title.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            titleView.setText(ta.getText(0));
            ta.recycle();
        }
        // Width 0 with weight 1 lets the title take all the width left after the value and the
        // marker, which pushes those two to the right edge.
        row.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightView = new TextView(context);
        row.addView(rightView);
        navView = new TextView(context);
        navView.setText(">");
        navView.setPadding(dp(8), 0, 0, 0);
        row.addView(navView);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bottomLine = new View(context);
        bottomLine.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
        // The divider starts hidden; setNeedBottomLine(true) is needed to show it.
        bottomLine.setVisibility(GONE);
        // The divider's height of 1 is in raw pixels, not dp.
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Converts dp to pixels and truncates, e.g. 16 dp at density 2.0 gives 32 px.
     */
    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }

    public void setNeedNav(boolean need) {
        navView.setVisibility(need ? VISIBLE : GONE);
    }

    public void setNeedBottomLine(boolean need) {
        bottomLine.setVisibility(need ? VISIBLE : GONE);
    }

    /**
     * marginLeft is in pixels. The cast holds because the divider was added with LinearLayout
     * params, and requestLayout makes the new margin take effect.
     */
    public void setBottomLineMarginLeft(int marginLeft) {
        ((LayoutParams) bottomLine.getLayoutParams()).leftMargin = marginLeft;
        bottomLine.requestLayout();
    }
}
