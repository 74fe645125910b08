/*
 * Animates a filled circle growing from the centre of a text view over rippleDuration
 * milliseconds, then leaves the ripple colour as the background. startRipple sets isRippling. Each
 * onDraw measures the elapsed time from rippleStartTime, draws the circle and posts refreshTask to
 * invalidate again RATE_TIME ms later, until the duration has passed. canRipple, isRippling and
 * rippleStartTime together decide whether the text, the circle or nothing of the view's own is
 * drawn.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.qui.QuiDrawableIds;

/**
 * 涟漪TextView
 */
public class CeRippleTextView extends TextView {

    private final static int RATE_TIME = 5;

    /**
     * Set when the colour attribute is present or setRippleColor gets a non-zero colour, and
     * cleared when a ripple completes.
     */
    private boolean canRipple = false;
    private boolean isRippling = false;
    private int rippleDuration = 200;
    private int rippleColor = 0;
    private Paint paint;
    private long rippleStartTime = 0, currentRippleTime = 0;
    private float radiusMax = 0, x = -1, y = -1;

    private Handler canvasHandler = new Handler();
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            invalidate();

        }
    };
    private Runnable delayStartTask = new Runnable() {
        @Override
        public void run() {
            startRipple();

        }
    };

    public CeRippleTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        final TypedArray a = context.obtainStyledAttributes(attributeSet, QuiDrawableIds.styleable.CeRippleTextView);
        rippleDuration = a.getInteger(QuiDrawableIds.styleable.CeRippleTextView_ripple_duration, 200);
        if (a.hasValue(QuiDrawableIds.styleable.CeRippleTextView_ripple_background_color)) {
            rippleColor = a.getColor(QuiDrawableIds.styleable.CeRippleTextView_ripple_background_color, 0);
            canRipple = true;
        }

        a.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(rippleColor);
    }

    public void setRippleColor(int color) {

        rippleColor = color;
        paint.setColor(color);
        canRipple = rippleColor != 0;
    }

    public void startRipple() {

        if (!isEnabled()) {
            return;
        }

        if (canRipple) {
            if (isRippling) {
                return;
            }
            x = getMeasuredWidth() / 2;
            y = getMeasuredHeight() / 2;
            // Until the view is measured at a width of at least 4px, x stays at or below 1, so the
            // start is retried 1ms later through delayStartTask.
            if (x > 1) {
                // Half the diagonal plus 10px, so the final circle covers the corners: 200x100
                // gives sqrt(100²+50²) ≈ 111.8, so 121.8.
                radiusMax = (float) Math.sqrt(x * x + y * y) + 10;
                isRippling = true;

                invalidate();
            } else {
                canvasHandler.postDelayed(delayStartTask, 1);
            }
        }
    }

    @Override
    public void setVisibility(int newVisibility) {

        if (newVisibility == View.GONE) {
            setBackgroundColor(0);
            // Clears the ripple background and re-arms the ripple, so it can play again after the
            // view is shown.
            canRipple = rippleColor != 0;
        }

        super.setVisibility(newVisibility);
    }

    @Override
    public void draw(Canvas canvas) {

        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (isRippling) {
            if (rippleStartTime == 0) {
                rippleStartTime = System.currentTimeMillis();
            }
            currentRippleTime = System.currentTimeMillis() - rippleStartTime;

            if (currentRippleTime >= rippleDuration) {
                // On the first draw past the duration the background becomes the ripple colour and
                // no refresh is posted. The background change brings one more draw, which takes
                // the else branch, resets the timing and draws the text.
                if (canRipple) {
                    // ripple completed
                    setBackgroundColor(rippleColor);
                    canRipple = false;
                } else {
                    rippleStartTime = 0;
                    currentRippleTime = 0;
                    isRippling = false;
                    super.onDraw(canvas);
                    return;
                }
            } else {
                // continue rippling, refresh every RATE_TIME ms
                canvasHandler.postDelayed(refreshTask, RATE_TIME);
            }

            // The radius grows linearly: at 100ms of a 200ms ripple it is half of radiusMax.
            canvas.drawCircle(x, y, radiusMax * ((float) currentRippleTime / rippleDuration), paint);
        } else if (!canRipple) {
            // The text is drawn only when no ripple is armed; while canRipple is true but no
            // ripple runs, nothing of the view's own content is drawn.
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending refresh and delayed-start posts, so none of them run after detach.
        canvasHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();

    }

}
