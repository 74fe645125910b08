package com.taobao.qianniu.qap.utils.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base class for layers that need to draw underneath status/navigation bars.
 * These are also known as "scrim".
 */
public class ScrimInsetsFrameLayoutBase extends FrameLayout {

    /**
     * Indexed left, top, right, bottom. Only the first three are ever written here, so the bottom
     * entry stays 0.
     */
    protected int[] mInsets = new int[4];

    public ScrimInsetsFrameLayoutBase(@NonNull Context context) {
        super(context);
        init();
    }

    public ScrimInsetsFrameLayoutBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrimInsetsFrameLayoutBase(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrimInsetsFrameLayoutBase(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Hook run by every constructor. It runs during the superclass constructor chain, before any
     * subclass constructor body, so subclass fields are not yet set when an override runs.
     */
    protected void init() {
        // nothing to do here
    }

    /**
     * @return the stored system window insets (left, top, right)
     */
    public final int[] getInsets() {
        // Returns the live array rather than a copy, so callers see later inset updates and any
        // writes they make land in this view's state.
        return mInsets;
    }

    /**
     * Stores the left, top and right insets and clears them before the default handling,
     * so only the bottom inset is applied.
     * @param insets The computed insets.
     * @return the result of the default handling.
     */
    @Override
    protected final boolean fitSystemWindows(Rect insets) {

        // Below KitKat nothing is recorded, the stored values stay 0, and the full insets are
        // applied as padding.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {

            // we overwrite the insets with 0 by default for status and navigation bar to draw full screen
            mInsets[0] = insets.left;
            // The values must be read before they are zeroed below, or the stored insets would all
            // be 0.
            mInsets[1] = insets.top;
            mInsets[2] = insets.right;
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }

        // Only the bottom inset reaches the default handling, so content is padded above the
        // bottom bar and extends under the top and side bars.
        return super.fitSystemWindows(insets);
    }
}
