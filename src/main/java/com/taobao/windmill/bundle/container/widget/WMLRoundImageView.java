/*
 * Clips each draw to the largest circle centred in the view, so image pixels outside that circle
 * are not painted.
 */
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view clipped to a circle (app logos).
 */
public class WMLRoundImageView extends ImageView {
    private final Path clip = new Path();

    public WMLRoundImageView(Context context) {
        super(context);
    }

    public WMLRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // Radius is half the shorter side: a 100x60 view gets radius 30 centred at (50, 30).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        // save and restore keep the circular clip from applying to drawing after this view's own.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
