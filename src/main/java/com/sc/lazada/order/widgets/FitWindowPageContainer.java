/*
 * Root container that keeps the left, top and right system window insets in mInsets for subclasses
 * to read. It hands only the bottom inset to RelativeLayout's own inset handling.
 */
package com.sc.lazada.order.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

/**
 * 记录系统窗口左、上、右的 insets 并将其置零,
 * 只把底部 inset 交给父类处理
 */
public class FitWindowPageContainer extends RelativeLayout {
    /**
     * Holds the left, top and right insets at indices 0, 1 and 2; this class never writes index 3.
     */
    protected int[] mInsets = new int[4];

    public FitWindowPageContainer(Context context) {
        super(context, null);
    }

    public FitWindowPageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitWindowPageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FitWindowPageContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    /**
     * Both inset methods are final, so subclasses cannot change how insets are recorded and
     * trimmed.
     */
    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        // Below API 19 the Rect passes through unchanged, and mInsets keeps its earlier values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mInsets[0] = insets.left;
            mInsets[1] = insets.top;
            mInsets[2] = insets.right;
            insets.top = insets.left = insets.right = 0;

        }

        return super.fitSystemWindows(insets);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            mInsets[0] = insets.getSystemWindowInsetLeft();
            mInsets[1] = insets.getSystemWindowInsetTop();
            mInsets[2] = insets.getSystemWindowInsetRight();
            // Only the bottom inset is passed on, so the parent pads only its bottom edge, and
            // content can extend under the top and side system bars.
            insets = insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom());
            return super.onApplyWindowInsets(insets);
        }

        return insets;
    }
}
