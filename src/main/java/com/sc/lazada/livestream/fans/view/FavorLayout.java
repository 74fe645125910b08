/*
 * Draws icons that float up through the view. scheduleFavors posts one addFavorItem call every 450
 * ms; each call creates a FavorItem, gives it the next of 14 drawables in turn, and starts an
 * animator set. That set grows the item over 500 ms while moving it along a random cubic Bezier
 * path from near the bottom to the top over 2400 ms. Update listeners write position, scale and
 * alpha into the item and invalidate, onDraw paints every item in favorItems from those fields,
 * and an end listener removes the item. addFavorItem and the animator callbacks run on the UI
 * thread.
 */
package com.sc.lazada.livestream.fans.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.livestream.LivestreamResources;
import com.sc.lazada.livestream.fans.utils.BezierEvaluator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class FavorLayout extends View {
    /**
     * Upper bound on items animating at once; addFavorItem drops a request when the list is full
     * rather than queueing it.
     */
    public static final int MAX_COUNT = 20;
    private static final String TAG = "FavorLayout";
    private static final int BEZIER_DURATION_MS = 2400;
    private static final int DEFAULT_DURATION_MS = 5000;
    private Random random = new Random();
    /**
     * Cached in onMeasure; items started before the first measure see 0, so they start left of the
     * view and both random ranges in createBezierAnimator fall back to fixed values.
     */
    private int mWidth;// view width
    private int mHeight;// view height
    /**
     * These defaults are replaced in init by 35 dp; they are the item size at scale 1.
     */
    private int itemHeight = 96;
    private int itemWidth = 96;
    private Interpolator[] interpolators;
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    private ArrayList<FavorItem> favorItems;
    private ArrayList<Drawable> mDrawables;
    /**
     * Index of the next drawable to assign; it wraps to 0 after the last of the 14, so icons
     * repeat in the same order.
     */
    private int mCurrentIndex = 0;
    /**
     * White fill for the optional circle behind an item; its alpha is reset for every item in
     * onDraw.
     */
    private Paint bgPaint = new Paint();

    public FavorLayout(Context context) {
        this(context, null);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (favorItems == null || favorItems.size() <= 0)
            return;

        int size = favorItems.size();
        for (int i = 0; i < size; i++) {
            FavorItem item = favorItems.get(i);
            if (item != null) {
                // Circle of diameter itemWidth times scale, drawn under the icon with the same
                // alpha.
                if (item.isWithBackground()) {
                    bgPaint.setAlpha((int)(255 * item.getAlpha()));
                    canvas.drawCircle(item.getX(), item.getY(), itemWidth * item.getScaleX() / 2, bgPaint);
                }

                // Items given the same index share one Drawable, so alpha and bounds are set right
                // before each draw rather than kept on the drawable.
                item.getDrawable().setAlpha((int)(255 * item.getAlpha()));
                // Bounds center the scaled icon on (x, y): with itemWidth 70, scale 0.5 and x 100,
                // left is 82 and right 117.
                item.getDrawable().setBounds((int) (item.getX() - itemWidth * item.getScaleX() / 2),
                        (int) (item.getY() - itemHeight * item.getScaleY() / 2),
                        (int) (item.getX() + itemWidth * item.getScaleX() / 2),
                        (int) (item.getY() + itemHeight * item.getScaleY() / 2));
                item.getDrawable().draw(canvas);
            }
        }
    }

    private void init() {
        bgPaint.setColor(Color.WHITE);

        mDrawables = new ArrayList<>();
        mDrawables.add(ContextCompat.getDrawable(getContext(), LivestreamResources.drawable.favor_1));
        mDrawables.add(ContextCompat.getDrawable(getContext(), LivestreamResources.drawable.favor_2));
        mDrawables.add(ContextCompat.getDrawable(getContext(), LivestreamResources.drawable.favor_3));
        mDrawables.add(ContextCompat.getDrawable(getContext(), LivestreamResources.drawable.favor_4));
        mDrawables.add(ContextCompat.getDrawable(getContext(), LivestreamResources.drawable.favor_5));
        mDrawables.add(ContextCompat.getDrawable(getContext(), LivestreamResources.drawable.favor_6));
        mDrawables.add(ContextCompat.getDrawable(getContext(), LivestreamResources.drawable.favor_7));
        mDrawables.add(ContextCompat.getDrawable(getContext(), LivestreamResources.drawable.favor_8));
        mDrawables.add(ContextCompat.getDrawable(getContext(), LivestreamResources.drawable.favor_9));
        mDrawables.add(ContextCompat.getDrawable(getContext(), LivestreamResources.drawable.favor_10));
        mDrawables.add(ContextCompat.getDrawable(getContext(), LivestreamResources.drawable.favor_11));
        mDrawables.add(ContextCompat.getDrawable(getContext(), LivestreamResources.drawable.favor_12));
        mDrawables.add(ContextCompat.getDrawable(getContext(), LivestreamResources.drawable.favor_13));
        mDrawables.add(ContextCompat.getDrawable(getContext(), LivestreamResources.drawable.favor_14));

        // Items are square, 35 dp per side.
        itemWidth = DisplayUtils.dp2px(35);
        itemHeight = itemWidth;

        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;

        favorItems = new ArrayList<>();
    }

    private void addFavorItem(final boolean withBackground) {
        final long curTime = System.currentTimeMillis();

        // At the cap the request is lost, not retried.
        if (favorItems.size() >= MAX_COUNT)
            return;

        if (mCurrentIndex >= mDrawables.size()) {
            mCurrentIndex = 0;
        }

        // Zero alpha and scale keep the item invisible until the first animator update sets them.
        FavorItem item = new FavorItem();
        item.setAlpha(0);
        item.setScaleX(0);
        item.setScaleY(0);
        item.setX(0);
        item.setY(0);
        item.setDrawable(mDrawables.get(mCurrentIndex));
        item.setWithBackground(withBackground);
        mCurrentIndex++;
        // The item joins the list before its animator starts, and ItemEndListener removes it when
        // the set ends, freeing a slot under MAX_COUNT.
        favorItems.add(item);
        Animator animator = createItemAnimator(item);
        item.setAnimator(animator);
        animator.addListener(new ItemEndListener(item));
        animator.start();

        invalidate();
    }


    /**
     * Same as scheduleFavors without the white circle behind each icon.
     */
    public void addFavors(long needFavorCount) {
        scheduleFavors(needFavorCount, false);
    }

    public void scheduleFavors(long needFavorCount, final boolean withBackground) {
        // Zero or negative counts post nothing. Each item is posted 450 ms after the previous one,
        // so a count of 3 adds items at 0, 450 and 900 ms; the MAX_COUNT check happens when each
        // runnable runs, not here.
        if (needFavorCount > 0) {
            for (int i = 0; i < needFavorCount; ++i) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addFavorItem(withBackground);
                    }
                }, i * 450);
            }
        }
    }

    private Animator createItemAnimator(FavorItem item) {

        // Start x sits one item width left of the right edge, jittered by a quarter width either
        // way: with mWidth 300 and itemWidth 80 it is 300 + [0,40) - 20 - 80, so 200 to 239.
        int xPosition = mWidth
                + random.nextInt(itemWidth / 2) - itemWidth / 4 - itemWidth;

        Animator alphaScaleAnimator = createAlphaScaleAnimator(item, xPosition);
        ValueAnimator bezierAnimator = createBezierAnimator(item, xPosition);

        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators start together, and the set passes its interpolator to each child, so the
        // grow and the path both ease in and out.
        animatorSet.playTogether(alphaScaleAnimator, bezierAnimator);
        animatorSet.setInterpolator(accelerateDecelerateInterpolator);
        animatorSet.setTarget(item);
        return animatorSet;
    }

    /**
     * Scales and fades the item in from 0.2 to 1.0 over 500 ms, keeping alpha and both scales
     * equal; the Bezier listener also writes alpha during that time, so whichever listener runs
     * last in a frame sets the drawn alpha.
     */
    private Animator createAlphaScaleAnimator(final FavorItem item, int xPosition) {
        final ValueAnimator alphaScaleAnimator = ValueAnimator.ofFloat(0.2f, 1.0f);
        alphaScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                item.setAlpha(fraction);
                item.setScaleX(fraction);
                item.setScaleY(fraction);
                invalidate();
            }
        });
        alphaScaleAnimator.setDuration(500);
        alphaScaleAnimator.setTarget(item);

        return alphaScaleAnimator;
    }

    private ValueAnimator createBezierAnimator(final FavorItem item, int xPosition) {

        // dHeight is the vertical middle of the space an item can occupy, and the control points
        // are placed around it.
        int dWidth = mWidth / 2;
        int dHeight = (mHeight - itemHeight) / 2;

        // rWidth is a random x in [0, mWidth - itemWidth), or mWidth itself when the view is not
        // wider than an item; rHeight is a random offset of up to a quarter of the free height.
        int rWidth = mWidth > itemWidth ? random.nextInt(mWidth - itemWidth) : mWidth;
        int rHeight = dHeight > 0 ? random.nextInt(dHeight / 2) : 0;

        // second control point lies on the other half of the view
        int mirroredWidth = rWidth >= dWidth ? (rWidth - dWidth) : (dWidth + rWidth);

        // The first control point lies below the middle (larger y) and the second above it, giving
        // an S-shaped path. With mWidth 200 and rWidth 30, mirroredWidth is 130; with rWidth 150
        // it is 50. With mHeight 600 and itemHeight 70, the first y is 265 to 396 and the second
        // 134 to 265.
        PointF pointF1 = newPoint(rWidth, dHeight + rHeight);
        PointF pointF2 = newPoint(mirroredWidth, dHeight - rHeight);

        BezierEvaluator evaluator = new BezierEvaluator(pointF1, pointF2);
        // The path runs from 10 px above the bottom to y 0 at the same x, so items rise, since y
        // grows downward in view coordinates.
        ValueAnimator bezierAnimator = ValueAnimator.ofObject(evaluator, new PointF(xPosition, mHeight - 10), new PointF(xPosition, 0));

        bezierAnimator.addUpdateListener(new ItemUpdateListener(item));
        bezierAnimator.setTarget(item);
        bezierAnimator.setDuration(BEZIER_DURATION_MS);

        return bezierAnimator;
    }

    private PointF newPoint(int width, int height) {
        PointF point = new PointF();
        point.x = width;
        point.y = height;
        return point;
    }

    /**
     * Removes the finished item from favorItems; ItemUpdateListener has already brought its alpha
     * to 0, so it is transparent when removed.
     */
    private class ItemEndListener extends AnimatorListenerAdapter {
        private FavorItem item;

        public ItemEndListener(FavorItem item) {
            this.item = item;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            favorItems.remove(item);
        }
    }

    /**
     * Copies the evaluated Bezier point into the item and fades it from 1 to 0 as the 2400 ms path
     * advances.
     */
    private class ItemUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private FavorItem item;

        public ItemUpdateListener(FavorItem item) {
            this.item = item;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            item.setX(pointF.x);
            item.setY(pointF.y);
            //修改不透明度
            item.setAlpha(1 - animation.getAnimatedFraction());
            invalidate();
        }
    }

    /**
     * Mutable per-icon state written by the animators and read by onDraw; x and y are the icon
     * center, and scale multiplies itemWidth and itemHeight.
     */
    public static class FavorItem implements Serializable {
        private float alpha;
        private float scaleX;
        private float scaleY;
        private float x;
        private float y;
        private Drawable drawable;
        private Animator animatorSet;
        private boolean withBackground = false;

        public float getAlpha() {
            return alpha;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        public float getScaleY() {
            return scaleY;
        }

        public void setScaleY(float scaleY) {
            this.scaleY = scaleY;
        }

        public float getScaleX() {
            return scaleX;
        }

        public void setScaleX(float scaleX) {
            this.scaleX = scaleX;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        public void setAnimator(Animator animatorSet) {
            this.animatorSet = animatorSet;
        }

        public void setWithBackground(boolean withBackground) {
            this.withBackground = withBackground;
        }

        public boolean isWithBackground() { return withBackground; }
    }
}
