/*
 * An AppCompatTextView whose constructors chain to the three-argument form and whose scroll
 * override only defers to the superclass. It also has a private check that reports whether the
 * view is hidden or clipped on screen.
 */
package com.sc.lazada.livestream.fans.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CompleteTextView extends AppCompatTextView{
    public CompleteTextView(Context context) {
        this(context, null);
    }

    public CompleteTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CompleteTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);

    }

    /**
     * Returns true when the view has no global visible rect, or when that rect is narrower or
     * shorter than the measured size (e.g. 150 px visible of 200 measured); returns false only
     * when fully shown.
     */
    private boolean isComplete() {
        Rect rect = new Rect();
        boolean visibility = getGlobalVisibleRect(rect);

        if (visibility) {
            if (rect.width() < getMeasuredWidth() || rect.height() < getMeasuredHeight()) {
                return true; // 不完整
            }

            return !visibility; // 完整可见
        }

        return true;    // 不可见
    }
}
