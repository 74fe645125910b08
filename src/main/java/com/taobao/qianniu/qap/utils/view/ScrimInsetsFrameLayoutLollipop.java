package com.taobao.qianniu.qap.utils.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.WindowInsets;

/**
 * Same contract as the base class, using the WindowInsets dispatch instead of fitSystemWindows.
 */
public class ScrimInsetsFrameLayoutLollipop extends ScrimInsetsFrameLayoutBase {

    public ScrimInsetsFrameLayoutLollipop(@NonNull Context context) {
        super(context);
    }

    public ScrimInsetsFrameLayoutLollipop(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrimInsetsFrameLayoutLollipop(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrimInsetsFrameLayoutLollipop(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Stores the left, top and right system window insets and passes on insets
     * that keep only the bottom inset, so the content is drawn underneath the
     * status and navigation bars.
     *
     * @param insets The computed insets.
     * @return the insets returned by the default handling.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {

        // On older levels the insets are returned unchanged without calling the default handling,
        // so nothing is recorded and no padding is applied here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
            // keep only the bottom inset for the default handling
            WindowInsets mutableInsets = insets.replaceSystemWindowInsets(
                    0,
                    0,
                    0,
                    insets.getSystemWindowInsetBottom());

            // we overwrite the insets with 0 by default for status and navigation bar to draw full screen
            mInsets[0] = insets.getSystemWindowInsetLeft();
            // Read from the incoming insets, not from mutableInsets, whose left, top and right are
            // already 0.
            mInsets[1] = insets.getSystemWindowInsetTop();
            mInsets[2] = insets.getSystemWindowInsetRight();

            // The default handling sees only the bottom inset, so padding is applied at the bottom
            // alone.
            return super.onApplyWindowInsets(mutableInsets);
        }

        // The stored insets keep their previous values, 0 if never set.
        return insets;
    }
}
