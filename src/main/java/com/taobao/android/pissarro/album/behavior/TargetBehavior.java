/*
 * Keeps a CoordinatorLayout child shifted down by a vertical offset, held in mTargetCurrentOffset,
 * and changes that offset from nested scroll and fling events of a scrolling target. Drags move
 * the child at once through moveTargetViewTo, which scrolls the child's content and reports each
 * new offset to the listener. On release or fling, flags pick a resting place: the top (0), the
 * initial offset, or the screen height. ScrollRunnable then drives the shared Scroller frame by
 * frame and starts the snap scroll that the flag asks for. show and dismiss animate to the initial
 * offset and to the screen height, and both need onMeasureChild to have stored the child first.
 */
package com.taobao.android.pissarro.album.behavior;

import android.content.Context;
import android.graphics.Point;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.widget.Scroller;

import com.taobao.android.pissarro.util.ScreenUtils;

/**
 * A {@link CoordinatorLayout.Behavior} that offsets its child by an initial amount and moves it
 * between the top, the initial offset and the bottom of the screen on nested scrolls and flings.
 */
public class TargetBehavior extends CoordinatorLayout.Behavior<View> {
    private static final String TAG = "TargetBehavior";

    /**
     * Offsets are in pixels and grow downward; moveTargetViewTo keeps the current offset at 0 or
     * above.
     */
    private int mTargetInitOffset;
    private int mTargetCurrentOffset;
    private Scroller mScroller;
    private Point mScreenDisplay;
    private View mChild;
    /**
     * Set on every pre-fling so that the stop event which follows leaves the resting place to the
     * fling.
     */
    private boolean mIsFling = false;
    private boolean mNeedScrollToInitPos = false;
    private boolean mNeedScrollToEndPos = false;
    private boolean mNeedScrollToTop = false;
    private OnScrollListener mOnScrollListener;

    public TargetBehavior(Context context, int initOffset) {
        mTargetInitOffset = initOffset;
        mTargetCurrentOffset = mTargetInitOffset;
        mScroller = new Scroller(context);
        // The friction value changes how far fling() carries for a given velocity.
        mScroller.setFriction(0.98f);
        mScreenDisplay = ScreenUtils.getScreenSize(context);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed,
                                  int parentHeightMeasureSpec, int heightUsed) {
        // Saved for show and dismiss, which have no child argument of their own.
        mChild = child;
        int screenHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        int mode = View.MeasureSpec.getMode(parentHeightMeasureSpec);
        // The child is made taller than the parent by the initial offset, so the part pushed below
        // the top can still fill the screen. Returning true skips CoordinatorLayout's own
        // measuring.
        child.measure(parentWidthMeasureSpec, View.MeasureSpec.makeMeasureSpec(screenHeight + mTargetInitOffset, mode));
        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
                                       View target, int nestedScrollAxes) {
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        if (mIsFling) {
            mIsFling = false;
            return;
        } else {
            // With init 200: offset 450 snaps to the screen bottom, 300 returns to 200, and 150
            // sets no flag and stays where it is.
            if (mTargetCurrentOffset >= mTargetInitOffset * 2) {
                mNeedScrollToEndPos = true;
            } else if (mTargetCurrentOffset > mTargetInitOffset) {
                mNeedScrollToInitPos = true;
            }
            // If no flag was set and no scroll is running, the runnable ends on its first run
            // without moving the child.
            ViewCompat.postOnAnimation(child, new ScrollRunnable(child));
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        Log.i(TAG, "onNestedScroll: dyUnconsumed = " + dyUnconsumed + "   " + mTargetCurrentOffset);
        // Negative unconsumed dy is a downward drag that the target, already at its top, could not
        // use, so the child moves down by that amount.
        if (dyUnconsumed < 0 && !canViewScrollUp(target)) {
            moveTargetView(child, -dyUnconsumed);
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        Log.i(TAG, "onNestedPreScroll: dy = " + dy);
        // Only upward drags (dy > 0) while the target is at its top pull the child back toward 0.
        // At most the remaining offset is consumed. For example, offset 100 and dy 150 consume
        // 100, leaving 50 for the target.
        if (canViewScrollUp(target) || dy <= 0) {
            return;
        }
        if (dy > 0 && mTargetCurrentOffset > 0) {
            if (dy > mTargetCurrentOffset) {
                consumed[1] = mTargetCurrentOffset;
                moveTargetViewTo(child, 0);
            } else {
                consumed[1] = dy;
                moveTargetView(child, -dy);
            }
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        Log.i(TAG, "onNestedPreFling: mTargetCurrentOffset = " + mTargetCurrentOffset + " ; velocityX = " + velocityX + " ; velocityY = " + velocityY);

        // Set before the checks, so it also applies when the fling is handed back to the target.
        mIsFling = true;
        // Scroller y is the offset, which grows downward, so a downward fling (negative velocityY)
        // becomes a positive fling velocity.
        int velocity = (int) -velocityY;
        if (velocityY < 0) {
            if (canViewScrollUp(target)) {
                return false;
            }
            // Uses a strict comparison, while onStopNestedScroll uses >=, so an offset of exactly
            // twice init snaps to init here.
            if (mTargetCurrentOffset > mTargetInitOffset * 2) {
                mNeedScrollToEndPos = true;
            } else {
                mNeedScrollToInitPos = true;
            }
            // The fling runs from the current offset with no upper limit; when it ends, the
            // runnable applies the chosen snap.
            mScroller.fling(0, mTargetCurrentOffset,
                    0, velocity,
                    0, 0, 0, Integer.MAX_VALUE);
            ViewCompat.postOnAnimation(child, new ScrollRunnable(child));
            return true;
        } else {
            if (mTargetCurrentOffset <= 0) {
                return false;
            } else {
                mNeedScrollToTop = true;
                mScroller.fling(0, mTargetCurrentOffset,
                        0, velocity,
                        0, 0, 0, Integer.MAX_VALUE);
                ViewCompat.postOnAnimation(child, new ScrollRunnable(child));
                // Returns false so the target may also fling its own content while the child heads
                // to the top.
                return false;
            }
        }
    }

    private boolean canViewScrollUp(View target) {
        // True while the target is not yet at its top, meaning it should get the scroll first.
        return ViewCompat.canScrollVertically(target, -1);
    }

    private void moveTargetView(View child, int offset) {
        moveTargetViewTo(child, mTargetCurrentOffset + offset);
    }

    private void moveTargetViewTo(View child, int y) {
        y = Math.max(y, 0);
        // Moving the offset from 100 to 250 calls scrollBy(0, -150), which shifts the content 150
        // px down.
        child.scrollBy(0, -(y - mTargetCurrentOffset));
        this.mTargetCurrentOffset = y;
        if (mOnScrollListener != null) {
            // Called on every move, including one clamped to the same value.
            mOnScrollListener.onScroll(mTargetCurrentOffset);
        }
    }

    public int getTargetCurrentOffset() {
        return mTargetCurrentOffset;
    }

    public int getTargetInitOffset() {
        return mTargetInitOffset;
    }

    private class ScrollRunnable implements Runnable {

        private View mView;

        public ScrollRunnable(View view) {
            mView = view;
        }

        @Override
        public void run() {

            // While the Scroller runs, each frame applies its current y and reposts. After it
            // finishes, one pending flag is used, in the order init, end, top, and is cleared
            // before its scroll starts, so the next finish finds no flag and stops.
            if (mScroller.computeScrollOffset()) {
                int currY = mScroller.getCurrY();
                moveTargetViewTo(mView, currY);
                ViewCompat.postOnAnimation(mView, this);
            } else {
                if (mNeedScrollToInitPos) {
                    mNeedScrollToInitPos = false;
                    if (mTargetCurrentOffset == mTargetInitOffset) {
                        return;
                    }
                    mScroller.startScroll(0, mTargetCurrentOffset, 0, mTargetInitOffset - mTargetCurrentOffset);
                    ViewCompat.postOnAnimation(mView, this);
                    if (mOnScrollListener != null) {
                        // Reported when the snap begins, not when it ends.
                        mOnScrollListener.onScrollToInit();
                    }
                } else if (mNeedScrollToEndPos) {
                    mNeedScrollToEndPos = false;
                    if (mTargetCurrentOffset == mScreenDisplay.y) {
                        return;
                    }
                    // The duration in ms equals the distance in px, so 300 px to go takes 300 ms.
                    mScroller.startScroll(0, mTargetCurrentOffset, 0, mScreenDisplay.y - mTargetCurrentOffset, mScreenDisplay.y - mTargetCurrentOffset);
                    ViewCompat.postOnAnimation(mView, this);
                    if (mOnScrollListener != null) {
                        mOnScrollListener.onScrollToEnd();
                    }
                } else if (mNeedScrollToTop) {
                    mNeedScrollToTop = false;
                    mScroller.startScroll(0, mTargetCurrentOffset, 0, -mTargetCurrentOffset);
                    ViewCompat.postOnAnimation(mView, this);
                }
            }
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);

        void onScrollToInit();

        void onScrollToEnd();
    }

    public void show() {
        // Animates from wherever the child is back to the initial offset over 450 ms.
        mScroller.startScroll(0, mTargetCurrentOffset, 0, mTargetInitOffset - mTargetCurrentOffset, 450);
        ViewCompat.postOnAnimation(mChild, new ScrollRunnable(mChild));
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollToInit();
        }
    }

    public void dismiss() {
        // Half a millisecond per pixel, so going from 200 to 1920 moves 1720 px in 860 ms.
        mScroller.startScroll(0, mTargetCurrentOffset, 0, mScreenDisplay.y - mTargetCurrentOffset, Math.abs(mScreenDisplay.y - mTargetCurrentOffset) / 2);
        ViewCompat.postOnAnimation(mChild, new ScrollRunnable(mChild));
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollToEnd();
        }
    }
}
