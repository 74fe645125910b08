package com.sc.lazada.alisdk.qap.module.xpopup.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sc.lazada.alisdk.qap.module.xpopup.interfaces.OnDragChangeListener;

/**
 * Holds the photo pager; tells its drag listener about drags, and may darken its background.
 */
public class PhotoViewContainer extends FrameLayout {
    private OnDragChangeListener dragChangeListener;
    private boolean bgChange = true;

    public PhotoViewContainer(Context context) {
        this(context, null);
    }

    public PhotoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether dragging fades the black background. */
    public void isBgChange(boolean change) {
        bgChange = change;
        if (!change) {
            setBackgroundColor(Color.BLACK);
        }
    }

    public void setOnDragChangeListener(OnDragChangeListener listener) {
        dragChangeListener = listener;
    }
}
