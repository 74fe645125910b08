/*
 * Pans, zooms and flings a drawable by editing one Matrix that is set as the image matrix. Touches
 * go to PrivateOnTouchListener, which feeds a ScaleGestureDetector for pinches and a
 * GestureDetector for flings and double taps, and drags the image itself. state records which
 * gesture owns the matrix, so one-finger drags are skipped during a pinch or zoom animation.
 * normalizedScale is the zoom relative to the size fitImageToView fits. Zoom changes pass through
 * scaleImage, which keeps them within minScale..maxScale, and then fixTrans, which keeps the image
 * in bounds. Zoom animations and flings are Runnables that repost themselves each frame.
 */
package com.sc.lazada.alisdk.qap.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.OverScroller;

/**
 * An ImageView that fits its image and lets the user zoom (pinch, double tap), pan and fling it
 * through its image matrix. The crop views subclass it: mRectF is their crop frame on screen.
 */
public class TouchImageView extends android.support.v7.widget.AppCompatImageView {

    /**
     * This class sets only NONE, DRAG, ZOOM, FLING and ANIMATE_ZOOM.
     */
    public enum TouchState {
        NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM, CHANGE_EDGE
    }

    public interface OnTouchImageViewListener {
        void onMove();
    }

    protected Matrix matrix;
    /**
     * Scratch array for Matrix.getValues, shared by fixTrans and Fling to read the translation
     * without allocating.
     */
    protected float[] m;
    protected TouchState state = TouchState.NONE;
    protected RectF mRectF;
    /**
     * Zoom relative to the fitted image: 1 means the image just fits and 2 is twice that.
     * fitImageToView resets it to 1.
     */
    protected float normalizedScale = 1f;
    protected float minScale = 1f;
    protected float maxScale = 3f;
    protected int viewWidth;
    protected int viewHeight;
    protected int imageWidth;
    protected int imageHeight;
    /**
     * False until the first successful fit, so onMeasure fits the image even when the size has not
     * changed.
     */
    protected boolean imageRenderedAtLeastOnce;
    protected ScaleGestureDetector mScaleDetector;
    protected GestureDetector mGestureDetector;
    protected Fling fling;
    /**
     * Holds what callers pass to setOnTouchListener. It receives each event after gesture
     * handling, because the view's real touch listener is PrivateOnTouchListener.
     */
    protected OnTouchListener userTouchListener;
    protected OnTouchImageViewListener touchImageViewListener;
    /**
     * Size of the image at zoom 1, in view pixels; getImageWidth and getImageHeight multiply it by
     * normalizedScale.
     */
    private float matchViewWidth;
    private float matchViewHeight;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sharedConstructing(context);
    }

    /**
     * Runs from the constructor. The detectors and the matrix must exist before the touch listener
     * or any fit uses them, and ScaleType.MATRIX makes the view draw with the matrix passed to
     * setImageMatrix.
     */
    protected void sharedConstructing(Context context) {
        super.setClickable(true);
        matrix = new Matrix();
        m = new float[9];
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mGestureDetector = new GestureDetector(context, new GestureListener());
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);
        setState(TouchState.NONE);
        setSuperOnTouchListener(new PrivateOnTouchListener());
    }

    /** The listener that drives the gestures (subclasses install their own). */
    public void setSuperOnTouchListener(OnTouchListener listener) {
        // Calls View's own setOnTouchListener, bypassing the override below, which only stores a
        // user listener.
        super.setOnTouchListener(listener);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // Stored rather than installed, so a caller's listener never replaces the gesture
        // handling.
        userTouchListener = listener;
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        touchImageViewListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new image resets zoom to 1 and re-centres it. Before the view is measured,
        // fitImageToView returns early and onMeasure does the fit later.
        fitImageToView();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImageToView();
    }

    protected void setState(TouchState newState) {
        state = newState;
    }

    public float getCurrentZoom() {
        return normalizedScale;
    }

    public void setMaxZoom(float max) {
        maxScale = max;
    }

    public void setMinZoom(float min) {
        minScale = min;
    }

    /** The zoom at which the image covers the whole view. */
    public float getContainZoom() {
        // Before the first fit the match sizes are 0, and dividing by them would give infinity.
        if (matchViewWidth <= 0 || matchViewHeight <= 0) {
            return 1f;
        }
        // Example: a 1000x2000 view with a 1000x500 fitted image gives max(1, 4) = 4, the zoom at
        // which the image height fills the view.
        return Math.max(viewWidth / matchViewWidth, viewHeight / matchViewHeight);
    }

    public void setZoom(float scale) {
        setZoom(scale, viewWidth / 2f, viewHeight / 2f);
    }

    public void setZoom(float scale, float focusX, float focusY) {
        // scaleImage takes a factor, so the target is divided by the current zoom: going from 1.5
        // to 3 posts a factor of 2. scaleImage also clamps the result to minScale..maxScale.
        scaleImage(scale / normalizedScale, focusX, focusY, false);
        fixTrans();
        setImageMatrix(matrix);
    }

    /** Where the image is drawn on screen under the given matrix. */
    public RectF getImageRect2Screen(Matrix imageMatrix) {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Mapping the drawable's intrinsic bounds through the matrix gives its rectangle in view
        // pixels, with scale and translation applied.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        imageMatrix.mapRect(rect);
        return rect;
    }

    public RectF getImageRect2Screen() {
        RectF rect = getImageRect2Screen(matrix);
        return rect == null ? new RectF() : rect;
    }

    protected float getImageWidth() {
        // Valid only after fitImageToView. The displayed width is derived from normalizedScale
        // instead of being read back from the matrix.
        return matchViewWidth * normalizedScale;
    }

    protected float getImageHeight() {
        return matchViewHeight * normalizedScale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int oldWidth = viewWidth;
        int oldHeight = viewHeight;
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Refits only on the first pass or after a size change, so re-measuring at the same size
        // keeps the user's zoom and pan.
        if (!imageRenderedAtLeastOnce || oldWidth != viewWidth || oldHeight != viewHeight) {
            fitImageToView();
        }
    }

    /** Fits the image in the view, centred, at zoom 1. */
    protected void fitImageToView() {
        Drawable drawable = getDrawable();
        // Needs a drawable with a size and a measured view. matrix is still null if this runs from
        // the superclass constructor, before sharedConstructing.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || viewWidth <= 0 || viewHeight <= 0 || matrix == null) {
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // Fit-inside scale. Example: a 1080x1920 view and a 2000x1000 image give min(0.54, 1.92) =
        // 0.54, so the image shows at 1080x540, centred with 690 px above and below.
        float scale = Math.min((float) viewWidth / drawableWidth, (float) viewHeight / drawableHeight);
        matchViewWidth = drawableWidth * scale;
        matchViewHeight = drawableHeight * scale;
        normalizedScale = 1f;
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - matchViewWidth) / 2, (viewHeight - matchViewHeight) / 2);
        setImageMatrix(matrix);
        imageRenderedAtLeastOnce = true;
    }

    /** Keeps the image from being dragged off screen. */
    protected void fixTrans() {
        // Only the translation comes from the matrix; the content size comes from normalizedScale.
        matrix.getValues(m);
        float fixTransX = getFixTrans(m[Matrix.MTRANS_X], viewWidth, getImageWidth());
        float fixTransY = getFixTrans(m[Matrix.MTRANS_Y], viewHeight, getImageHeight());
        if (fixTransX != 0 || fixTransY != 0) {
            matrix.postTranslate(fixTransX, fixTransY);
        }
    }

    /** Moves the image while it is flung (subclasses keep it around their crop frame). */
    protected void fixTransWhileFling(float transX, float transY) {
        matrix.postTranslate(transX, transY);
        fixTrans();
    }

    /**
     * Returns the shift that brings trans back into range. Content smaller than the view must stay
     * inside it (0..view-content); larger content must cover the view (view-content..0). Example:
     * view 1000, content 1500 and trans 100 exceed the max of 0, so the result is -100.
     */
    protected float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans;
        float maxTrans;
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (trans < minTrans) {
            return -trans + minTrans;
        }
        if (trans > maxTrans) {
            return -trans + maxTrans;
        }
        return 0;
    }

    /** A drag step, none when the content fits in the view. */
    protected float getFixDragTrans(float delta, float viewSize, float contentSize) {
        // An axis on which the image fits is not dragged, because fixTrans would pull it back
        // anyway.
        return contentSize <= viewSize ? 0 : delta;
    }

    /**
     * deltaScale multiplies the current zoom. If the product leaves minScale..maxScale, the factor
     * is recomputed from the clamped zoom. Example: at 2.5 with a max of 3, a pinch factor of 1.5
     * becomes 3 / 2.5 = 1.2.
     */
    protected void scaleImage(double deltaScale, float focusX, float focusY, boolean stretchImageToSuper) {
        float origScale = normalizedScale;
        normalizedScale *= deltaScale;
        if (normalizedScale > maxScale) {
            normalizedScale = maxScale;
            deltaScale = maxScale / origScale;
        } else if (normalizedScale < minScale) {
            normalizedScale = minScale;
            deltaScale = minScale / origScale;
        }
        // Scaling about the focus keeps the point under the fingers or the tap fixed. Callers must
        // then run fixTrans and setImageMatrix.
        matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
    }

    protected void compatPostOnAnimation(Runnable runnable) {
        // postOnAnimation exists from API 16. Older versions approximate one frame with a 16 ms
        // delay (1000 / 60 in integer division).
        if (Build.VERSION.SDK_INT >= 16) {
            postOnAnimation(runnable);
        } else {
            postDelayed(runnable, 1000 / 60);
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            setState(TouchState.ZOOM);
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleImage(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);
            // Scaling about a focus point can open gaps at the edges, so the translation is
            // clamped before the matrix is applied.
            fixTrans();
            setImageMatrix(matrix);
            if (touchImageViewListener != null) {
                touchImageViewListener.onMove();
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            setState(TouchState.NONE);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A new fling replaces any running one: cancelFling finishes the old scroller, so the
            // old fling's next frame ends it.
            if (fling != null) {
                fling.cancelFling();
            }
            fling = new Fling((int) velocityX, (int) velocityY);
            compatPostOnAnimation(fling);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Acts only when no gesture or animation owns the matrix. A zoom exactly at minScale
            // animates to maxScale; any other zoom animates back to minScale.
            if (state == TouchState.NONE) {
                float target = normalizedScale == minScale ? maxScale : minScale;
                compatPostOnAnimation(new ZoomAnimation(target, e.getX(), e.getY(), false));
                return true;
            }
            return false;
        }
    }

    private class PrivateOnTouchListener implements OnTouchListener {
        private float lastX;
        private float lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mScaleDetector.onTouchEvent(event);
            mGestureDetector.onTouchEvent(event);
            // During a pinch or a zoom animation the one-finger code is skipped, but events still
            // reach the detectors above.
            if (state == TouchState.NONE || state == TouchState.DRAG || state == TouchState.FLING) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        lastY = event.getY();
                        // Touching down stops a running fling, so the image stays under the
                        // finger.
                        if (fling != null) {
                            fling.cancelFling();
                        }
                        setState(TouchState.DRAG);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (state == TouchState.DRAG) {
                            // Moves by the finger's change since the last event; an axis on which
                            // the image fits gets 0.
                            matrix.postTranslate(getFixDragTrans(event.getX() - lastX, viewWidth, getImageWidth()),
                                    getFixDragTrans(event.getY() - lastY, viewHeight, getImageHeight()));
                            fixTrans();
                            lastX = event.getX();
                            lastY = event.getY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    // Lifting any pointer ends the drag. A finger left down does not drag again
                    // until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        setState(TouchState.NONE);
                        break;
                    default:
                        break;
                }
            }
            // Applied after every event, whatever the state.
            setImageMatrix(matrix);
            if (userTouchListener != null) {
                userTouchListener.onTouch(v, event);
            }
            if (touchImageViewListener != null) {
                touchImageViewListener.onMove();
            }
            // Always consumes the event, so the rest of the gesture keeps arriving here; the user
            // listener's return value is not used.
            return true;
        }
    }

    /** Animates the zoom to a target scale around a focus point. */
    protected class ZoomAnimation implements Runnable {
        /**
         * Length in milliseconds; run maps the elapsed time to t in 0..1.
         */
        private static final float DURATION = 300;
        private final long startTime;
        private final float startZoom;
        private final float targetZoom;
        private final float focusX;
        private final float focusY;
        private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

        public ZoomAnimation(float targetZoom, float focusX, float focusY, boolean stretchImageToSuper) {
            // Set on construction, so drags and double taps are ignored until run reaches the
            // target.
            setState(TouchState.ANIMATE_ZOOM);
            this.startTime = System.currentTimeMillis();
            this.startZoom = normalizedScale;
            this.targetZoom = targetZoom;
            this.focusX = focusX;
            this.focusY = focusY;
        }

        @Override
        public void run() {
            // Example: 150 ms into the 300 ms animation gives t = 0.5, which the
            // accelerate-decelerate curve also maps to 0.5, halfway from startZoom to targetZoom.
            float t = Math.min(1f, (System.currentTimeMillis() - startTime) / DURATION);
            float interpolated = interpolator.getInterpolation(t);
            float zoom = startZoom + interpolated * (targetZoom - startZoom);
            // Converted to a factor on the current zoom, so each frame lands on the interpolated
            // zoom instead of compounding.
            scaleImage(zoom / normalizedScale, focusX, focusY, false);
            fixTrans();
            setImageMatrix(matrix);
            // Reposts itself each frame. The last frame runs at t = 1, so the target zoom is
            // applied before state returns to NONE.
            if (t < 1f) {
                compatPostOnAnimation(this);
            } else {
                setState(TouchState.NONE);
            }
        }
    }

    /** Moves the image after a fling until the scroller stops. */
    protected class Fling implements Runnable {
        private OverScroller scroller;
        private int currX;
        private int currY;

        Fling(int velocityX, int velocityY) {
            setState(TouchState.FLING);
            scroller = new OverScroller(getContext());
            matrix.getValues(m);
            // The scroller runs over the matrix translation, starting where the image is now. Its
            // bounds are left open; fixTransWhileFling keeps the image in place instead.
            int startX = (int) m[Matrix.MTRANS_X];
            int startY = (int) m[Matrix.MTRANS_Y];
            scroller.fling(startX, startY, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE,
                    Integer.MIN_VALUE, Integer.MAX_VALUE);
            currX = startX;
            currY = startY;
        }

        public void cancelFling() {
            if (scroller != null) {
                setState(TouchState.NONE);
                scroller.forceFinished(true);
            }
        }

        @Override
        public void run() {
            // A finished or cancelled scroller stops the loop. Clearing it makes a later
            // cancelFling do nothing, so that call no longer resets state.
            if (scroller == null || scroller.isFinished()) {
                scroller = null;
                return;
            }
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // Passes only the change since the previous frame, since the matrix already holds
                // the earlier steps.
                fixTransWhileFling(newX - currX, newY - currY);
                currX = newX;
                currY = newY;
                setImageMatrix(matrix);
                compatPostOnAnimation(this);
            }
        }
    }
}
