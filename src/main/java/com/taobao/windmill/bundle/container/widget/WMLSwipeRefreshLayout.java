/*
 * Implements a vertical pull-to-refresh and push-to-load-more container around one scrolling
 * content child, the target. onInterceptTouchEvent takes a gesture once the target is at its top
 * or bottom and the finger passes the touch slop. onTouchEvent then sends it to the pull or push
 * handler. Those handlers move the header, target and footer and drive their states, and on
 * release they start ValueAnimators whose end listeners fire the refresh or load callbacks.
 * onLayout places children from the shared offsets mCurrentTargetOffsetTop, mOriginalOffsetTop and
 * mPushDistance. Scrollable areas inside an embedded web page are fetched by script so that
 * touches inside them go to the page.
 */
package com.taobao.windmill.bundle.container.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ValueCallback;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.FeatureSwitch;
import com.uc.webview.export.WebView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ClickableViewAccessibility lint check is suppressed because onTouchEvent is overridden
 * without calling performClick. Besides the header and footer it creates itself, the layout works
 * with one target, the first other child found by ensureTarget.
 */
@SuppressLint({"ClickableViewAccessibility"})
public class WMLSwipeRefreshLayout extends ViewGroup {
    private static final String TAG = "TBSwipeRefreshLayout";

    /**
     * 正常header高度
     */
    private static final int DEFAULT_HEADER_HEIGHT_DP = 72;

    /**
     * 正常footer高度
     */
    private static final int FOOTER_VIEW_HEIGHT = 50;
    // The maximum push height in dp, twice the footer height. At density 2 it becomes 200 px,
    // which both caps mPushDistance and is the exact height the footer is measured at.
    private static final int FOOTER_VIEW_MAX_HEIGHT = FOOTER_VIEW_HEIGHT * 2;

    /**
     * 下拉回弹动画时间
     */
    private static final int ANIMATE_SCROLL_DURATION = 300;

    /**
     * 二楼与刷新距离之间的最小间距
     */
    private static final int SECOND_FLOOR_MIN_GAP_DP = 20;

    // Screen metrics read once at construction. widthPixels sizes the header and footer.
    // heightPixels is the header's measured and laid-out height and also scales the pull
    // resistance.
    protected DisplayMetrics mDisplayMetrics;
    protected float mDensity;

    // Created in the constructor. setHeaderView can replace it in place at the same child index.
    private RefreshHeader mHeaderView;
    // Created in the constructor. setFooterView can replace it in place at the same child index.
    private LoadMoreFooter mFooterView;
    protected int mHeaderViewWidth;
    protected int mHeaderViewHeight;
    protected int mFooterViewWidth;
    protected int mFooterViewHeight;
    // Child indices of the header and footer, recomputed on every measure pass and read by
    // getChildDrawingOrder; -1 means the view was not found.
    private int mHeaderChildIndex = -1;
    private int mFooterChildIndex = -1;

    // True from the moment a refresh is requested until it is stopped. mRefreshEndListener reads
    // it to choose between notifying listeners and snapping back to rest.
    private boolean mRefreshing;
    // Set by the first measure pass that computes the resting header offset, so later measures do
    // not overwrite offsets during a pull.
    private boolean mOriginalOffsetCalculated;

    private OnPullRefreshListener mPullRefreshListener;

    private OnWmlPullRefreshListener mWmlPullRefreshListener;

    // The scrolling content child. ensureTarget finds it lazily and then keeps it cached.
    private View mTarget;
    // When false, onLayout puts the target at its padding top and ignores the pull offset;
    // moveHeaderAndTarget still shifts it between layouts.
    private boolean mTargetScrollWithLayout = true;

    // Id of the pointer whose Y drives the drag; INVALID_POINTER when no pointer is being tracked.
    private int mActivePointerId = INVALID_POINTER;
    private static final int INVALID_POINTER = -1;

    // Current header top in this layout's coordinates; moveHeaderAndTarget resyncs it from the
    // header after every shift.
    protected int mCurrentTargetOffsetTop;
    // Resting header top: minus the header's measured height plus mRefreshOffset, so the
    // screen-tall header sits just above the content. Current minus resting is the pull distance
    // reported to listeners.
    protected int mOriginalOffsetTop;

    // Multiplies finger travel for both pull and push. setDragRate accepts only values strictly
    // between 0 and 1.
    private float mDragRate = 1.0f;
    private static final float DRAG_RATE = 1.0f;

    // Pull thresholds in px. Reaching mDistanceToRefresh arms RELEASE_TO_REFRESH; going past
    // mDistanceToSecondFloor arms PREPARE_TO_SECOND_FLOOR when the second floor is enabled.
    private int mDistanceToRefresh = -1;
    private int mDistanceToSecondFloor = -1;

    // The minimum finger travel before a move counts as a drag, scaled for the device.
    protected int mTouchSlop;

    /**
     * Offset in pixels added to the header's resting top position.
     */
    protected int mRefreshOffset;

    // Shared by every push and header animation, so they all slow down toward their end values.
    private DecelerateInterpolator mDecelerateInterpolator;
    private static final float DECELERATE_INTERPOLATION_FACTOR = 2f;

    // Chooses between two target placements in onLayout. With true the target's top follows the
    // pull and its bottom gives up mRefreshOffset; with false the whole target moves up by
    // mRefreshOffset. Only with true does animateToRefreshPosition also subtract mRefreshOffset
    // from its end point.
    private boolean mOverlayHeader = true;

    // Upper bound in px for mPushDistance. onLayout raises the target and the footer by
    // mPushDistance.
    private int mMaxPushDistance;
    private int mPushDistance = 0;

    // All three features start disabled in the constructor, so nothing reacts to gestures until
    // the setters turn them on.
    private boolean mPullRefreshEnabled;
    private boolean mPushLoadMoreEnabled;
    private boolean mSecondFloorEnabled;

    private OnPushLoadMoreListener mPushLoadMoreListener;
    // Set when a push animation ends at a positive distance with a load listener present.
    // setLoadMore(false) animates the footer back only while it is true.
    private boolean mIsLoadingMore;

    /**
     * auto refresh duration
     */
    private long mAutoRefreshDuration = 2 * 1000;
    /**
     * 支持二指操作
     */
    private boolean mMultiPointerMove = false;
    // Multi-finger pull bookkeeping: mPullDistance and mLastPullY hold the last computed pull and
    // finger Y. mDistance and mPullStartY hold the base values at the last change of tracking
    // pointer, and mDistancePointerId is the pointer those bases belong to. Switching fingers
    // therefore continues the pull instead of jumping.
    private int mPullStartY = 0;
    private int mLastPullY = 0;
    private int mPullDistance;
    private int mDistancePointerId = INVALID_POINTER;
    private int mDistance;
    private int mUnusedCounter = 0;

    // Screen height captured at construction. onMeasure compares it with the current metrics to
    // detect a changed reported height.
    private int heightPixels = -1;


    // Bounding rectangle of one scrollable page element as returned by the page script, in the
    // page's own units. Each edge is passed through CommonUtils2.dip2px before it is compared with
    // raw touch coordinates.
    class ScrollerInfo implements Serializable {
        float top;
        float left;
        float bottom;
        float right;

        @Override
        public String toString() {
            return "WMLAScrollerInfo{" +
                    "top=" + top +
                    ", left=" + left +
                    ", bottom=" + bottom +
                    ", right=" + right +
                    '}';
        }
    }

    // Raw result of the last scroller script. It is cleared on ACTION_DOWN, and while it is null
    // the script is run again.
    private String mScrollerInfoJson;
    // Rectangles of scrollable page elements. A touch inside any of them makes this layout leave
    // the whole gesture to the page.
    private volatile List<ScrollerInfo> mScrollerInfoList = new ArrayList<>();


    // Delegates to the attribute constructor with no attributes.
    public WMLSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    // Derives every pixel size from the screen density, creates the default header and footer as
    // children, and enables custom child drawing order. Example at density 3: header 216 px,
    // footer 150 px, refresh threshold 216 px, second-floor threshold 276 px, maximum push 300 px.
    public WMLSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips drawing itself by default; clearing this flag lets this view draw.
        setWillNotDraw(false);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();
        mDisplayMetrics = getResources().getDisplayMetrics();
        mDensity = mDisplayMetrics.density;
        // Pull, push and second floor all start off; the public setters enable them.
        mPullRefreshEnabled = false;
        mPushLoadMoreEnabled = false;
        mSecondFloorEnabled = false;

        if (mSecondFloorEnabled && !mPullRefreshEnabled) {
            Log.e(TAG, "Cannot enable second floor when pull to refresh disabled!");
            return;
        }

        /**
         * headerview需要盖住目标view,所以需要全屏
         */
        mHeaderViewWidth = mDisplayMetrics.widthPixels;
        // The header height in px, e.g. 72 dp at density 2.5 gives 180 px. It sets the
        // refresh-position offset and the lower bound for mDistanceToRefresh.
        mHeaderViewHeight = (int) (DEFAULT_HEADER_HEIGHT_DP * mDensity);
        mFooterViewWidth = mDisplayMetrics.widthPixels;
        mFooterViewHeight = (int) (FOOTER_VIEW_HEIGHT * mDensity);

        mDecelerateInterpolator = new DecelerateInterpolator(DECELERATE_INTERPOLATION_FACTOR);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        initHeaderView();
        initFooterView();
        // Without this, the platform ignores getChildDrawingOrder.
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);

        mRefreshOffset  = 0;

        // The default refresh threshold equals the header height. The second floor starts
        // SECOND_FLOOR_MIN_GAP_DP dp further down.
        mDistanceToRefresh = (int) (DEFAULT_HEADER_HEIGHT_DP * mDensity);
        mDistanceToSecondFloor = (int) (mDistanceToRefresh + SECOND_FLOOR_MIN_GAP_DP * mDensity);

        mMaxPushDistance = (int) (FOOTER_VIEW_MAX_HEIGHT * mDensity);

        // The snapshot compared in onMeasure with the screen height reported later.
        heightPixels = mDisplayMetrics.heightPixels;
    }

    /**
     * 下拉距离
     */
    private int wmlPullRefreshDistance = 0;

    // Set true in an intercept pass whose touch falls inside a collected scroller rectangle. It
    // stays true until ACTION_UP or ACTION_CANCEL, so the rest of that gesture is not intercepted.
    private boolean mTouchOnScroller = false;

    // Takes dp and stores px. A positive value, with the feature switch on, enables scroller
    // collection. Moves at or past it fire onReachWmlPullRefreshDistance, and with mPreventDefault
    // it caps the pull.
    public void setWmlPullRefreshDistance(int wmlPullRefreshDistance) {
        this.wmlPullRefreshDistance = (int) (wmlPullRefreshDistance * mDensity);
    }

    // This listener gets onRefresh with the pull listener, onReachWmlPullRefreshDistance during a
    // pull and onMotionEventUp at release.
    public void setOnWmlPullRefreshListener(OnWmlPullRefreshListener wmlPullRefreshListener) {
        mWmlPullRefreshListener = wmlPullRefreshListener;
    }

    // When set, the pull is capped at wmlPullRefreshDistance, and release starts neither a refresh
    // nor the return animation. The release clears the flag, so it must be set again for each
    // gesture.
    private boolean mPreventDefault = false;

    public void setPreventDefault(boolean needPreventDefault) {
        mPreventDefault = needPreventDefault;
    }


    // At construction mPullRefreshListener is still null, so setOnPullRefreshListener attaches the
    // listener later. The RelativeLayout rules are not read here, because onMeasure and onLayout
    // size and place the header directly.
    private void initHeaderView() {
        mHeaderView = new WMLRefreshHeader(getContext());
        if (mPullRefreshListener != null) {
            mHeaderView.setPullRefreshListener(mPullRefreshListener);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mHeaderView, layoutParams);
    }

    // As with the header, the load listener is attached later by setOnPushLoadMoreListener, and
    // the layout rules are not read by this class.
    private void initFooterView() {
        mFooterView = new WMLLoadMoreFooter(getContext());
        if (mPushLoadMoreListener != null) {
            mFooterView.setPushLoadMoreListener(mPushLoadMoreListener);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                mFooterViewHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(mFooterView, layoutParams);
    }

    /**
     * 为了保证header在后面
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Returns the child index to draw at drawing position i. The second-last and last
        // positions draw the header and the footer over the other children. Example: with header
        // at 0, footer at 1 and target at 2, positions 0, 1, 2 map to 2, 0, 1, so the target is
        // drawn first.
        if (mHeaderChildIndex < 0 && mFooterChildIndex < 0) {
            return i;
        } else {
            if (i == childCount - 2) {
                return mHeaderChildIndex;
            } else if (i == childCount - 1) {
                return mFooterChildIndex;
            }
            int bigger = mFooterChildIndex > mHeaderChildIndex ? mFooterChildIndex :
                    mHeaderChildIndex;
            int small = mFooterChildIndex > mHeaderChildIndex ? mHeaderChildIndex :
                    mFooterChildIndex;
            if (i >= small && i < bigger - 1) {
                return i + 1;
            } else if (i < bigger && i != bigger - 1) {
                return i;
            }
            return i + 2;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The target fills the padded area. The header is measured at full screen height, so a top
        // of minus that height hides it entirely. The footer is measured at mMaxPushDistance. With
        // no target, the children are left unmeasured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mTarget == null) {
            ensureTarget();
        }
        if (mTarget == null) {
            return;
        }
        mTarget.measure(MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(mHeaderViewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mDisplayMetrics.heightPixels, MeasureSpec.EXACTLY));
        mFooterView.measure(MeasureSpec.makeMeasureSpec(mFooterViewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mMaxPushDistance, MeasureSpec.EXACTLY));
        // On one device brand the reported screen height can change after construction. If the
        // header still rests at minus the old height, the resting offset is rebuilt from the
        // header's new measured height and the new height is stored.
        if ("huawei".equalsIgnoreCase(Build.BRAND) &&
                heightPixels != -1 && mDisplayMetrics.heightPixels != heightPixels &&
                mCurrentTargetOffsetTop == -heightPixels) {
            mOriginalOffsetTop = mCurrentTargetOffsetTop = -mHeaderView.getMeasuredHeight() + mRefreshOffset;
            this.heightPixels = mDisplayMetrics.heightPixels;
        }
        // Runs once, because the header's measured height is only known after measuring. Example:
        // measured 2000 px, mRefreshOffset 0, resting top -2000, reported distance 0.
        if (!mOriginalOffsetCalculated) {
            mOriginalOffsetCalculated = true;
            mOriginalOffsetTop = mCurrentTargetOffsetTop = -mHeaderView.getMeasuredHeight()
                    + mRefreshOffset;
            notifyPullDistance();
        }
        // Searched on every pass because bringToFront and header or footer replacement change
        // child indices.
        mHeaderChildIndex = -1;
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) == mHeaderView) {
                mHeaderChildIndex = index;
                break;
            }
        }
        mFooterChildIndex = -1;
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) == mFooterView) {
                mFooterChildIndex = index;
                break;
            }
        }
    }

    @Override
    protected void onLayout(boolean b, int i, int i2, int i3, int i4) {
        // Target top = padding + header top + header measured height - mPushDistance. Example:
        // header 2000 px tall with top -1700 after a 300 px pull, no padding, no push: the target
        // top is 300.
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }
        if (mTarget == null) {
            ensureTarget();
        }
        if (mTarget == null) {
            return;
        }
        int offset = mCurrentTargetOffsetTop + mHeaderView.getMeasuredHeight();
        // With the flag off, the target keeps its padded position while the header still moves.
        if (!mTargetScrollWithLayout) {
            offset = 0;
        }
        final View child = mTarget;
        final int childLeft = getPaddingLeft();
        final int childTop = getPaddingTop() + offset - mPushDistance;
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();

        if (mOverlayHeader) {
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight - mRefreshOffset);
        } else {
            child.layout(childLeft, childTop - mRefreshOffset, childLeft + childWidth, childTop + childHeight - mRefreshOffset);
        }

        // The header spans a full screen height starting at its current top, so at rest its bottom
        // edge meets the layout's top plus mRefreshOffset.
        mHeaderView.layout(0, mCurrentTargetOffsetTop, mHeaderViewWidth,
                mCurrentTargetOffsetTop + mDisplayMetrics.heightPixels);
        
        // Checked on every layout, so a header swapped in later also has its second floor hidden
        // while the feature is off.
        if (!mSecondFloorEnabled && mHeaderView.getSecondFloorView() != null) {
            mHeaderView.getSecondFloorView().setVisibility(GONE);
        }
        // At rest the footer sits just below the bottom edge, and pushing raises it by
        // mPushDistance.
        mFooterView.layout(0, height - mPushDistance, mFooterViewWidth,
                height + mMaxPushDistance - mPushDistance);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        ensureTarget();
        try {
            // Any exception from the scroller query is logged here, so a failed script call cannot
            // break touch handling.
            if (FeatureSwitch.isEnablePullRefreshJs() && wmlPullRefreshDistance > 0) {
                collectScrollerInfo(event);
            }
        } catch (Exception e) {
            Log.e(TAG, "onInterceptTouchEvent: ", e);
        }

        int action = MotionEventCompat.getActionMasked(event);
        boolean canRefresh = false;
        if (mPullRefreshEnabled) {
            canRefresh = isTargetAtTop(event);
        }
        // A header already out of NONE, for example mid-pull or refreshing, keeps the pull path
        // open even if the target is no longer at its top. The second-floor states close it so the
        // floor keeps the touch.
        if (canRefresh
                || mHeaderView.getCurrentState() != RefreshHeader.RefreshState.NONE) {
            canRefresh = true;
        }
        if (mHeaderView.getCurrentState() == RefreshHeader.RefreshState.SECOND_FLOOR_START ||
                mHeaderView.getCurrentState() == RefreshHeader.RefreshState.SECOND_FLOOR_END) {
            canRefresh = false;
        }
        boolean canPush = false;
        if (mPushLoadMoreEnabled) {
            canPush = isTargetAtBottom(event);
        }
        // A footer already out of NONE keeps the push path open in the same way.
        if (canPush
                || mFooterView.getCurrentState() != LoadMoreFooter.LoadMoreState.NONE) {
            canPush = true;
        }
        if (!canRefresh && !canPush) {
            return false;
        }

        // Hit test in raw screen coordinates against each page rectangle, e.g. a touch at raw Y
        // 400 inside a rectangle whose edges convert to 300 and 900 px.
        if (this.mScrollerInfoList != null && !this.mScrollerInfoList.isEmpty()) {
            Log.d(TAG, "onInterceptTouchEvent: " + mScrollerInfoList);

            for (ScrollerInfo scrollerInfo : mScrollerInfoList) {
                if (scrollerInfo != null && event != null &&
                        event.getRawY() >= CommonUtils2.dip2px(scrollerInfo.top)
                        && event.getRawY() <= CommonUtils2.dip2px(scrollerInfo.bottom)
                        && event.getRawX() >= CommonUtils2.dip2px(scrollerInfo.left)
                        && event.getRawX() <= CommonUtils2.dip2px(scrollerInfo.right)
                        ) {
                    Log.d(TAG, "onInterceptTouchEvent: " + scrollerInfo.toString());
                    mTouchOnScroller = true;
                }
            }
        }

        // Clearing the latch on the gesture's last event lets the next gesture be tested afresh.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mTouchOnScroller = false;
        }
        if (mTouchOnScroller) {
            return false;
        }


        switch (action) {
            // The down pointer becomes active only when no pointer is tracked. mDistancePointerId
            // starts equal to it, so handlePullTouchEvent treats the gesture as single-finger
            // until another pointer takes over.
            case MotionEvent.ACTION_DOWN:
                mStartY = (int) event.getY();
                final int pointerIndex = MotionEventCompat.getActionIndex(event);
                if (mActivePointerId == INVALID_POINTER) {
                    mActivePointerId = MotionEventCompat.getPointerId(event, pointerIndex);
                    mLastMotionY = event.getY();
                    mDistancePointerId = mActivePointerId;
                }

                mIsBeingDragged = false;

                // If the active pointer is not in this event, the gesture is not intercepted.
                final float initialMotionY = getMotionEventY(event, mActivePointerId);
                if (initialMotionY == -1) {
                    return false;
                }
                mInitialMotionY = initialMotionY;

                final RefreshHeader.RefreshState state = mHeaderView.getCurrentState();
                if (state == RefreshHeader.RefreshState.REFRESHING) {
                    // We're still refreshing, can't touch it.
                }
                // A new touch while the footer is loading retracts it through setLoadMore(false).
                if (mFooterView.getCurrentState() == LoadMoreFooter.LoadMoreState.LOADING) {
                    setLoadMore(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mActivePointerId == INVALID_POINTER) {
                    Log.e(TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }

                final float y = getMotionEventY(event, mActivePointerId);
                if (y == -1) {
                    return false;
                }
                // The bottom is checked first: an upward move beyond the slop (down Y minus
                // current Y) starts a push. Otherwise, at the top, a downward move beyond the slop
                // starts a pull, and an upward move while refreshing stops the refresh. Example:
                // slop 24, down at 500, move to 530: yDiff 30 starts a pull.
                boolean shouldStartRefresh = isTargetAtBottom(event);
                final float yDiff;
                if (shouldStartRefresh) {
                    yDiff = mInitialMotionY - y;
                    if (yDiff > mTouchSlop && !mIsBeingDragged) {
                        mIsBeingDragged = true;
                    }
                } else {
                    shouldStartRefresh = isTargetAtTop(event);
                    if (shouldStartRefresh) {
                        yDiff = y - mInitialMotionY;
                        if (yDiff > mTouchSlop && !mIsBeingDragged) {
                            mIsBeingDragged = true;
                        } else if (yDiff < 0
                                && mHeaderView.getCurrentState() == RefreshHeader.RefreshState.REFRESHING) {
                            setRefreshing(false);
                        }
                    }
                }
                break;

            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the gesture, so the next ACTION_DOWN adopts a new pointer.
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                break;
        }

        return mIsBeingDragged;
    }

    // On ACTION_DOWN the previous result is dropped. While mScrollerInfoJson is null, the first
    // WebView child of the target runs a script. For each a-scroll-view and a-swiper element, the
    // script returns top, left, bottom and right joined by '_', with each rectangle ended by 'A'.
    // The result arrives asynchronously, so the list can still be empty for the first events of a
    // gesture.
    private void collectScrollerInfo(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.mScrollerInfoJson = null;
            mScrollerInfoList.clear();
        }

        if (mTarget != null && mTarget instanceof ViewGroup && mScrollerInfoJson == null) {
            for (int i = 0; i < ((ViewGroup) mTarget).getChildCount(); i++) {
                View child = ((ViewGroup) mTarget).getChildAt(i);
                if (child instanceof WebView) {
                    ((WebView) child).evaluateJavascript("(function(){" +
                            "var list=document.getElementsByTagName('a-scroll-view');" +
                            "var result='';" +
                            "for(var i=0;i<list.length;i++){" +
                            "var rect=list.item(i).getBoundingClientRect();" +
                            "result=result+rect.top+'_'+rect.left+'_'+rect.bottom+'_'+rect.right+'A'}" +
                            "var list2=document.getElementsByTagName('a-swiper');" +
                            "for(var i=0;i<list2.length;i++){" +
                            "var rect2=list2.item(i).getBoundingClientRect();" +
                            "result=result+rect2.top+'_'+rect2.left+'_'+rect2.bottom+'_'+rect2.right+'A'}" +
                            "return result})();", new ValueCallback<String>() {
                        // The result arrives as a JSON string literal, so its quotes are removed
                        // before splitting. Example: "10_0_300_360A" yields one ScrollerInfo with
                        // top 10, left 0, bottom 300, right 360; chunks without exactly four
                        // fields are skipped.
                        @Override
                        public void onReceiveValue(String value) {
                            mScrollerInfoJson = value.replace("\"", "");
                            if (mScrollerInfoJson != null) {
                                String[] split = mScrollerInfoJson.split("A");
                                if (split != null) {
                                    for (String s : split) {
                                        if (!TextUtils.isEmpty(s)) {
                                            String[] sp = s.split("_");
                                            if (sp != null && sp.length == 4) {
                                                ScrollerInfo scrollerInfo = new ScrollerInfo();
                                                scrollerInfo.top = Float.parseFloat(sp[0]);
                                                scrollerInfo.left = Float.parseFloat(sp[1]);
                                                scrollerInfo.bottom = Float.parseFloat(sp[2]);
                                                scrollerInfo.right = Float.parseFloat(sp[3]);
                                                mScrollerInfoList.add(scrollerInfo);
                                            }
                                        }
                                    }

                                }
                            }
                            Log.d(TAG, "onReceiveValue() called with: value = [" + value + "]");
                        }
                    });
                    // Only the first WebView child found is queried.
                    break;
                }
            }
        }
    }

    // Returns -1 when the pointer id is not in this event; callers compare against -1 to detect
    // that case.
    private float getMotionEventY(MotionEvent event, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(event, activePointerId);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getY(event, index);
    }


    // Y of ACTION_DOWN; a single-finger pull is measured from it.
    private int mStartY;

    // Y of the active pointer when that pointer last changed; multi-finger pulls add travel
    // relative to it.
    private float mLastMotionY;
    // Down Y used as the origin of push distances and of the intercept's slop checks.
    private float mInitialMotionY;
    // Set by onInterceptTouchEvent once the slop is passed; the move handlers only move views
    // while it is true.
    private boolean mIsBeingDragged;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Repeats the intercept's eligibility test, so events arriving directly, without
        // interception, are filtered the same way.
        final int action = MotionEventCompat.getActionMasked(event);
        boolean canRefresh = false;
        if (mPullRefreshEnabled) {
            canRefresh = isTargetAtTop(event);
        }
        if (canRefresh
                || mHeaderView.getCurrentState() != RefreshHeader.RefreshState.NONE) {
            canRefresh = true;
        }
        if (mHeaderView.getCurrentState() == RefreshHeader.RefreshState.SECOND_FLOOR_START ||
                mHeaderView.getCurrentState() == RefreshHeader.RefreshState.SECOND_FLOOR_END) {
            canRefresh = false;
        }
        boolean canPush = false;
        if (mPushLoadMoreEnabled) {
            canPush = isTargetAtBottom(event);
        }
        if (canPush || mFooterView.getCurrentState() != LoadMoreFooter.LoadMoreState.NONE) {
            canPush = true;
        }
        if (!canRefresh && !canPush) {
            return false;
        }
        // When both a pull and a push are possible, the pull wins.
        if (canRefresh) {
            return handlePullTouchEvent(event, action);
        } else if (canPush) {
            return handlePushTouchEvent(event, action);
        }
        return false;
    }

    // Turns finger travel into a damped header offset and drives the header states. It returns
    // true to keep receiving the gesture and false once the gesture ends.
    private boolean handlePullTouchEvent(MotionEvent event, int action) {
        switch (action) {
            // A new finger becomes the active pointer, and the gesture switches into multi-finger
            // mode.
            case MotionEventCompat.ACTION_POINTER_DOWN: {
                final int pointerIndex = MotionEventCompat.getActionIndex(event);
                if (pointerIndex < 0) {
                    return false;
                }
                mLastMotionY = MotionEventCompat.getY(event, pointerIndex);
                mActivePointerId = MotionEventCompat.getPointerId(event, pointerIndex);
                mMultiPointerMove = true;
            }
            break;
            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;

            case MotionEvent.ACTION_MOVE: {
                // When no pointer is tracked, for example after findActivePointerIndex cleared it,
                // the pointer of this event is adopted and becomes the base pointer.
                if (mActivePointerId == -1) {
                    mActivePointerId = MotionEventCompat.getPointerId(event, MotionEventCompat.getActionIndex(event));
                    mLastMotionY = event.getY();
                    mDistancePointerId = mActivePointerId;
                }
                int rawY = 0;
                // A missing pointer gives index -1, which makes getY throw; that move is then
                // skipped.
                try {
                    rawY = (int) MotionEventCompat.getY(event, findActivePointerIndex(event, mActivePointerId));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    break;
                }
                int originDy;
                int realDy;
                // Three cases. First, the base finger keeps moving: the pull is the base distance
                // plus its travel since mLastMotionY. Second, another finger is active: the bases
                // are reset to the last pull and this move adds the new finger's travel. Third, a
                // single finger: the pull is current Y minus down Y. Example for one finger: down
                // at 400, now at 700, originDy 300.
                if (mMultiPointerMove && mDistancePointerId == mActivePointerId) {
                    originDy = (int) (mDistance + (rawY - mLastMotionY));
                    realDy = (int) (mPullStartY + (rawY - mLastMotionY));
                    mPullDistance = originDy;
                    mLastPullY = realDy;
                } else if (mMultiPointerMove) {
                    originDy = (int) (mPullDistance + (rawY - mLastMotionY));
                    realDy = mLastPullY;
                    mDistancePointerId = mActivePointerId;
                    mDistance = mPullDistance;
                    mPullStartY = mLastPullY;
                } else {
                    realDy = originDy = rawY - mStartY;
                    mDistance = originDy;
                    mPullDistance = originDy;
                    mPullStartY = rawY;
                    mLastPullY = rawY;
                }
                if (mIsBeingDragged) {
                    // Damping: offset = d * H / (H + d) / 1.1, with H the screen height, so
                    // resistance grows as the pull lengthens and the result is capped at H.
                    // Example: H 2000 and d 300 give 300 * 2000 / 2300 / 1.1, about 237 px.
                    int offset = (int) (originDy * mDragRate);
                    float dy = (float) mDisplayMetrics.heightPixels / (mDisplayMetrics.heightPixels + offset);
                    dy = (float) (dy / 1.1);
                    dy *= offset;
                    offset = (int) dy;
                    offset = Math.min(mDisplayMetrics.heightPixels, offset);
                    // Fires on every move at or past the threshold, not only the first one; with a
                    // threshold of 0, every non-negative offset fires it.
                    if (offset >= wmlPullRefreshDistance) {
                        if (mWmlPullRefreshListener != null) {
                            mWmlPullRefreshListener.onReachWmlPullRefreshDistance();
                        }
                    }
                    if (mPreventDefault) {
                        offset = Math.min(wmlPullRefreshDistance, offset);
                    }
                    // A negative value means the finger is above its starting point, and the event
                    // is not handled.
                    float originalDragPercent = offset * 1.0f / mDistanceToRefresh;

                    if (originalDragPercent < 0) {
                        return false;
                    }
                    float dragPercent = Math.min(1f, Math.abs(originalDragPercent));

                    // Example at density 3 with thresholds 216 and 276: an offset of 200 gives
                    // PULL_TO_REFRESH, 237 gives RELEASE_TO_REFRESH, and 300 gives
                    // PREPARE_TO_SECOND_FLOOR only when the second floor is enabled.
                    if (offset < mDistanceToRefresh) {
                        mHeaderView.changeToState(RefreshHeader.RefreshState.PULL_TO_REFRESH);
                    } else if (mSecondFloorEnabled) {
                        if (offset > mDistanceToSecondFloor) {
                            mHeaderView.changeToState(RefreshHeader.RefreshState.PREPARE_TO_SECOND_FLOOR);
                        } else {
                            mHeaderView.changeToState(RefreshHeader.RefreshState.RELEASE_TO_REFRESH);
                        }
                    } else {
                        mHeaderView.changeToState(RefreshHeader.RefreshState.RELEASE_TO_REFRESH);
                    }
                    mHeaderView.setProgress(dragPercent);

                    // moveHeaderAndTarget takes a delta, so the pull already applied (current
                    // minus resting top) is subtracted, and the header ends at its resting top
                    // plus offset. Example: 200 applied and a new offset of 237 give a delta of
                    // 37.
                    int targetY = offset - (mCurrentTargetOffsetTop - mOriginalOffsetTop);
                    moveHeaderAndTarget(targetY);
                }

            }

            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Called on every release or cancel, before the pointer check below.
                if (null != mWmlPullRefreshListener) {
                    mWmlPullRefreshListener.onMotionEventUp();
                }
                if (mActivePointerId == -1) {
                    if (action == MotionEvent.ACTION_UP) {
                        Log.e(TAG,
                                "Got ACTION_UP event but don't have an active pointer id.");
                    }
                    return false;
                }
                mIsBeingDragged = false;

                // A second-floor release animates the header top to 0, so the header covers the
                // layout from its top edge, and the state becomes SECOND_FLOOR_END when the
                // animation ends.
                if (mHeaderView.getCurrentState() == RefreshHeader.RefreshState.PREPARE_TO_SECOND_FLOOR
                        && mSecondFloorEnabled) {
                    mHeaderView.changeToState(RefreshHeader.RefreshState.SECOND_FLOOR_START);
                    Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            mHeaderView.changeToState(RefreshHeader.RefreshState.SECOND_FLOOR_END);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    };
                    animateToTopPosition(mCurrentTargetOffsetTop, listener);
                } else if (mHeaderView.getCurrentState() == RefreshHeader.RefreshState.RELEASE_TO_REFRESH) {
                    // A normal release runs setRefreshing(true, true), which animates to the
                    // refresh position and notifies listeners at the end. With mPreventDefault the
                    // header state resets, but the views stay where they are and no listener is
                    // notified.
                    if (!mPreventDefault) {
                        setRefreshing(true, true /* notify */);
                    } else {
                        mHeaderView.changeToState(RefreshHeader.RefreshState.NONE);
                        mRefreshing = false;
                        mPreventDefault = false;
                    }
                } else {
                    // Released short of the threshold: the pull is cancelled and animates back to
                    // rest unless mPreventDefault is set.
                    mRefreshing = false;
                    mHeaderView.changeToState(RefreshHeader.RefreshState.NONE);
                    if (!mPreventDefault) {
                        animateToStartPosition(mCurrentTargetOffsetTop, null);
                    } else {
                        mPreventDefault = false;
                    }
                }
                // Resets the multi-finger bases so the next gesture starts as a single-finger
                // pull.
                mActivePointerId = -1;
                mMultiPointerMove = false;
                mDistance = 0;
                mPullStartY = 0;
                return false;
            }
        }

        return true;
    }

    // The push distance is the upward travel from mInitialMotionY times the drag rate, capped at
    // mMaxPushDistance. Reaching the footer height shows RELEASE_TO_LOAD, but only when a load
    // listener is set.
    private boolean handlePushTouchEvent(MotionEvent event, int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = MotionEventCompat.getPointerId(event, 0);
                mIsBeingDragged = false;
                break;
            case MotionEventCompat.ACTION_POINTER_DOWN:
                int newPointerIndex = MotionEventCompat.getActionIndex(event);
                mActivePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
                break;
            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = MotionEventCompat.findPointerIndex(event, mActivePointerId);
                if (pointerIndex < 0) {
                    Log.e(TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }

                final float y = MotionEventCompat.getY(event, pointerIndex);
                // Example: down at 1500, now at 1380, rate 1: push 120 px, which is below a 150 px
                // footer, so the state is PUSH_TO_LOAD.
                final float yDiff = mInitialMotionY - y;
                final float scrollTop = yDiff * mDragRate;
                if (mIsBeingDragged) {
                    mPushDistance = Math.min((int) scrollTop, mMaxPushDistance);
                    applyPushOffset();
                    if (mPushLoadMoreListener != null) {
                        int distanceToLoad = mFooterViewHeight;
                        if (mPushDistance >= distanceToLoad) {
                            mFooterView.changeToState(LoadMoreFooter.LoadMoreState.RELEASE_TO_LOAD);
                        } else {
                            mFooterView.changeToState(LoadMoreFooter.LoadMoreState.PUSH_TO_LOAD);
                        }
                    }
                }
                break;
            }
            // On release, a push that reached the footer height with a listener present settles at
            // the footer height; anything else settles at 0. Example: a 180 px push with a 150 px
            // footer animates from 180 to 150, and onLoadMore follows when it ends.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (mActivePointerId == -1) {
                    if (action == MotionEvent.ACTION_UP) {
                        Log.e(TAG,
                                "Got ACTION_UP event but don't have an active pointer id.");
                    }
                    return false;
                }
                final int pointerIndex = MotionEventCompat.findPointerIndex(event,
                        mActivePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                final float y = MotionEventCompat.getY(event, pointerIndex);
                float scrollTop = (mInitialMotionY - y) * mDragRate;
                scrollTop = Math.min(scrollTop, mMaxPushDistance);
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                int finalDistance = mFooterViewHeight;
                if (scrollTop < finalDistance || mPushLoadMoreListener == null) {
                    finalDistance = 0;
                }
                mPushDistance = finalDistance;
                animatePushDistance((int) scrollTop, mPushDistance);
                return false;
            }
        }

        return true;
    }


    // Picks the first child that is neither header nor footer and keeps it; it leaves mTarget null
    // if no such child exists.
    private void ensureTarget() {
        if (mTarget == null) {
            for (int index = 0; index < getChildCount(); index++) {
                View child = getChildAt(index);
                if (!child.equals(mHeaderView) && !child.equals(mFooterView)) {
                    mTarget = child;
                    break;
                }
            }
        }
    }

    // True when the target and all its descendants are scrolled to their top.
    public boolean isTargetAtTop(MotionEvent event) {
        return !canViewScrollUp(mTarget, event);
    }


    private boolean canViewScrollUp(View v, MotionEvent event) {
        // WebViews are checked first because android.webkit.WebView is also a ViewGroup. A
        // ViewGroup is judged by its own scroll and then by its descendants. It is true if it or any
        // descendant can scroll up, and an empty group counts as at top unless it can scroll up
        // itself.
        if (v instanceof android.webkit.WebView) {
            return v.getScrollY() != 0;
        } else if (v instanceof WebView) {
            // For the export WebView class, the scroll position is read from its core view.
            return ((WebView) v).getCoreView().getScrollY() != 0;
        } else if (v instanceof ViewGroup) {
            boolean valid = ViewCompat.canScrollVertically(v, -1);
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i ++) {
                View child = ((ViewGroup) v).getChildAt(i);
                valid |= canViewScrollUp(child, event);
                if (valid) {
                    break;
                }
            }

            return valid;
        }else {
            return ViewCompat.canScrollVertically(v, -1);
        }
    }


    // Tests only mTarget itself. A target that cannot scroll up counts as at top and never at
    // bottom, so content shorter than the view never enables a push. Target types other than the
    // four handled give false.
    public boolean isTargetAtBottom(MotionEvent event) {
        if (isTargetAtTop(event)) {
            return false;
        }
        if (mTarget instanceof RecyclerView) {
            RecyclerView recyclerView = ((RecyclerView) mTarget);

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int count = recyclerView.getAdapter().getItemCount();

            // True when the last completely visible item is the last item, e.g. 20 items with
            // position 19 fully visible.
            if (layoutManager instanceof LinearLayoutManager && count > 0) {
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).
                        findLastCompletelyVisibleItemPosition();
                if (lastVisibleItem == count - 1) {
                    return true;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Uses the larger of the last completely visible positions reported for the spans.
                StaggeredGridLayoutManager slm = (StaggeredGridLayoutManager) layoutManager;
                int[] pos = new int[2];
                slm.findLastCompletelyVisibleItemPositions(pos);
                int maxPos = Math.max(pos[0], pos[1]);
                if (maxPos == count - 1) {
                    return true;
                }
            }
            return false;
        } else if (mTarget instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) (mTarget);
            int count = absListView.getAdapter().getCount();
            int fristVisiblePosition = absListView.getFirstVisiblePosition();
            // The first item resting at the top padding means the list is at its top, so it cannot
            // be at its bottom.
            if (fristVisiblePosition == 0
                    && absListView.getChildAt(0).getTop() >= absListView.getPaddingTop()) {
                return false;
            }
            int lastItemPosition = absListView.getLastVisiblePosition();
            return lastItemPosition > 0 && count > 0 && lastItemPosition == count - 1;

        } else if (mTarget instanceof ScrollView) {
            final ScrollView scrollView = (ScrollView) (mTarget);
            View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
            if (view != null) {
                // diff is 0 exactly when the last child's bottom meets the bottom of the visible
                // area, e.g. child bottom 3000, height 1000, scrollY 2000.
                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                if (diff == 0) {
                    return true;
                }
            }
        } else if (mTarget instanceof NestedScrollView) {
            final NestedScrollView nestedScrollView = (NestedScrollView) (mTarget);
            View view = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
            if (view != null) {
                int diff = (view.getBottom() - (nestedScrollView.getHeight() + nestedScrollView
                        .getScrollY()));
                if (diff == 0) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * 主动刷新[动画过程中]
     */
    public void setRefreshing(boolean refreshing) {
        // Starting a refresh here jumps the header, with no animation, to mHeaderViewHeight past
        // its resting top. A dummy animator then ends in mRefreshEndListener, which sets
        // REFRESHING without notifying listeners. Stopping, or asking for the current state, goes
        // to setRefreshing(refreshing, false).
        if (refreshing && mRefreshing != refreshing) {
            mRefreshing = refreshing;

            ensureTarget();
            if (mTarget != null) {
                // A delta that puts the header top at rest plus header height, e.g. -2000 + 216 =
                // -1784, so the target sits 216 px down.
                moveHeaderAndTarget(mHeaderViewHeight + mOriginalOffsetTop - mCurrentTargetOffsetTop);
            }

            mNotify = false;
            startDummyAnimator(mRefreshEndListener);
        } else {
            setRefreshing(refreshing, false /* notify */);
        }
    }

    // The same jump as setRefreshing(boolean), but the notify flag is kept, so listeners get
    // onRefresh when the dummy animator ends.
    public void setRefreshingWithNotify(boolean refreshing, boolean notify) {
        if (refreshing && mRefreshing != refreshing) {
            mRefreshing = refreshing;

            ensureTarget();
            if (mTarget != null) {
                moveHeaderAndTarget(mHeaderViewHeight + mOriginalOffsetTop - mCurrentTargetOffsetTop);
            }

            mNotify = notify;
            startDummyAnimator(mRefreshEndListener);
        } else {
            setRefreshing(refreshing, false /* notify */);
        }
    }

    /**
     * 主动刷新[动画过程中]
     */
    public void setAutoRefreshing(boolean notify) {
        // Shows REFRESHING at once and animates to the refresh position. mRefreshEndListener then
        // notifies listeners if notify is set, and setRefreshing(false) is posted to the main
        // thread after mAutoRefreshDuration, 2000 ms unless changed. Runs whatever the current
        // mRefreshing value is.
        mNotify = notify;
        ensureTarget();
        mRefreshing = true;
        mHeaderView.changeToState(RefreshHeader.RefreshState.REFRESHING);

        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mRefreshEndListener.onAnimationEnd(animator);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRefreshing(false);
                    }
                }, mAutoRefreshDuration);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };

        animateToRefreshPosition(mCurrentTargetOffsetTop, listener);
    }

    // Durations of zero or less are ignored.
    public void setAutoRefreshingDuration(long duration) {
        if (duration > 0) {
            this.mAutoRefreshDuration = duration;
        }
    }

    // Set by whichever call started the last refresh transition, and read by mRefreshEndListener.
    private boolean mNotify;

    /**
     * 通知刷新[动画结束回调]
     *
     * @param refreshing 是否刷新
     * @param notify     是否通知监听者,ture:通知,false:不通知
     */
    private void setRefreshing(boolean refreshing, boolean notify) {
        // If the state changes, notify is recorded and the header animates to the refresh position
        // (REFRESHING) or back to rest (NONE), and mRefreshEndListener completes the transition.
        // If it is the same, a header in SECOND_FLOOR_END closes back to rest, a repeated true
        // replays the refresh animation, and a repeated false does nothing.
        if (mRefreshing != refreshing) {
            mNotify = notify;
            ensureTarget();
            mRefreshing = refreshing;
            if (mRefreshing) {
                mHeaderView.changeToState(RefreshHeader.RefreshState.REFRESHING);
                animateToRefreshPosition(mCurrentTargetOffsetTop, mRefreshEndListener);
            } else {
                mHeaderView.changeToState(RefreshHeader.RefreshState.NONE);
                animateToStartPosition(mCurrentTargetOffsetTop, mRefreshEndListener);
            }
        } else {
            /**
             * 相同状态下，如果是二楼状态,执行取消
             */
            if (mHeaderView.getCurrentState() == RefreshHeader.RefreshState.SECOND_FLOOR_END) {
                mRefreshing = false;
                mHeaderView.changeToState(RefreshHeader.RefreshState.NONE);
                animateToStartPosition(mCurrentTargetOffsetTop, mRefreshEndListener);
            } else if (refreshing) {
                mNotify = notify;
                ensureTarget();
                mRefreshing = refreshing;
                if (mRefreshing) {
                    mHeaderView.changeToState(RefreshHeader.RefreshState.REFRESHING);
                    animateToRefreshPosition(mCurrentTargetOffsetTop, mRefreshEndListener);
                } else {
                    mHeaderView.changeToState(RefreshHeader.RefreshState.NONE);
                    animateToStartPosition(mCurrentTargetOffsetTop, mRefreshEndListener);
                }
            }

        }
    }

    // Completes refresh transitions when an animator ends. During a refresh it notifies both
    // listener types only if mNotify is set, then pins the header to REFRESHING. Otherwise it
    // moves header and target exactly to rest, absorbing any rounding the animation left. Finally
    // it resyncs the offset and reports the distance.
    private Animator.AnimatorListener mRefreshEndListener = new Animator
            .AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (mRefreshing) {
                if (mNotify) {
                    if (mPullRefreshListener != null) {
                        mPullRefreshListener.onRefresh();
                    }
                    if (mWmlPullRefreshListener != null) {
                        mWmlPullRefreshListener.onRefresh();
                    }
                }
                mHeaderView.changeToState(RefreshHeader.RefreshState.REFRESHING);
            } else {
                moveHeaderAndTarget(mOriginalOffsetTop - mCurrentTargetOffsetTop);
            }
            mCurrentTargetOffsetTop = mHeaderView.getTop();
            notifyPullDistance();
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };

    // Only stopping has an effect: while loading it animates the push from the footer height to 0,
    // and the end of that animation clears mIsLoadingMore and resets the footer. Passing true does
    // nothing.
    public void setLoadMore(boolean loadMore) {
        if (!loadMore) {
            if (mIsLoadingMore) {
                animatePushDistance(mFooterViewHeight, 0);
            }
        }
    }

    // Animates 0 to 0, so only its duration matters: it delays the listener's onAnimationEnd by
    // the platform's medium animation time, after first making the header visible.
    private void startDummyAnimator(Animator.AnimatorListener listener) {
        mHeaderView.setVisibility(View.VISIBLE);
        ValueAnimator dummyAnimator = ValueAnimator.ofInt(0, 0);
        dummyAnimator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        if (listener != null) {
            dummyAnimator.addListener(listener);
        }
        dummyAnimator.start();
    }

    // Reads the header state, not mRefreshing, so it is also true during a pull, while releasing
    // and on the second floor.
    public boolean isRefreshing() {
        RefreshHeader.RefreshState state = getRefresHeader().getCurrentState();
        return state != RefreshHeader.RefreshState.NONE;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animatePushDistance(final int from, final int end) {
        ValueAnimator animator = ValueAnimator.ofInt(from, end);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mPushDistance = (Integer) valueAnimator.getAnimatedValue();
                applyPushOffset();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (end > 0 && mPushLoadMoreListener != null) {
                    mIsLoadingMore = true;
                    mFooterView.changeToState(LoadMoreFooter.LoadMoreState.LOADING);
                    mPushLoadMoreListener.onLoadMore();
                } else {
                    mIsLoadingMore = false;
                    mFooterView.changeToState(LoadMoreFooter.LoadMoreState.NONE);
                }
            }
        });
        animator.setInterpolator(mDecelerateInterpolator);
        animator.start();
    }

    // Start value of the latest header animation; animateToStartPosition measures its progress
    // from it.
    protected int mFrom;

    private void animateToRefreshPosition(int from, Animator.AnimatorListener listener) {
        // End header top: header height minus the magnitude of the resting top, less
        // mRefreshOffset when overlaying. Example: 216 - 2000 - 0 = -1784. Each frame shifts
        // header and target by the gap between the animated value and the header's current top.
        mFrom = from;
        final int end;
        if (mOverlayHeader) {
            end = mHeaderViewHeight - Math.abs(mOriginalOffsetTop) - mRefreshOffset;
        } else {
            end = mHeaderViewHeight - Math.abs(mOriginalOffsetTop);
        }
        ValueAnimator animator = ValueAnimator.ofInt(mFrom, end);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int targetTop = (Integer) valueAnimator.getAnimatedValue();
                int offset = targetTop - mHeaderView.getTop();
                moveHeaderAndTarget(offset);
            }
        });
        animator.setDuration(ANIMATE_TO_TRIGGER_DURATION);
        animator.setInterpolator(mDecelerateInterpolator);
        animator.start();
    }

    private static final int ANIMATE_TO_START_DURATION = 300;

    // Cancel the refresh gesture and animate everything back to its original state.
    private void animateToStartPosition(int from, Animator.AnimatorListener listener) {
        mFrom = from;
        ValueAnimator animator = ValueAnimator.ofInt(mFrom, mOriginalOffsetTop);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int targetTop = (Integer) valueAnimator.getAnimatedValue();
                // Progress runs from 0 at the start to 1 at rest, e.g. from -1784 to -2000, a
                // frame at -1892 gives 0.5.
                float percent = (targetTop - mFrom) / ((mOriginalOffsetTop - mFrom) * 1.0f);
                mHeaderView.setProgress(percent);
                int offset = targetTop - mHeaderView.getTop();
                moveHeaderAndTarget(offset);
            }
        });
        animator.setDuration(ANIMATE_TO_START_DURATION);
        animator.setInterpolator(mDecelerateInterpolator);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();

    }

    private static final int ANIMATE_TO_TRIGGER_DURATION = 300;

    // Animates the header top to 0, and each frame shifts header and target by the gap between the
    // animated value and the header's current top.
    private void animateToTopPosition(int from, Animator.AnimatorListener listener) {
        mFrom = from;
        new ValueAnimator();
        final ValueAnimator animator = ValueAnimator.ofInt(mFrom, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int targetTop = (Integer) animator.getAnimatedValue();
                int offset = targetTop - mHeaderView.getTop();
                moveHeaderAndTarget(offset);
            }
        });
        animator.setDuration(ANIMATE_TO_TRIGGER_DURATION);
        animator.setInterpolator(mDecelerateInterpolator);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    public void moveHeaderAndTarget(int offset) {
        // Takes a relative delta, not a position. Bringing the header to the front changes child
        // indices, which onMeasure recomputes on the next pass. onLayout places both views from
        // mCurrentTargetOffsetTop, so the shift survives later layouts. mTarget must be non-null.
        mHeaderView.bringToFront();
        mHeaderView.offsetTopAndBottom(offset);
        /**
         * 移动目标view
         */
        mTarget.offsetTopAndBottom(offset);
        mCurrentTargetOffsetTop = mHeaderView.getTop();
        notifyPullDistance();
    }

    /**
     * 移动目标
     */
    private void applyPushOffset() {
        // Makes the footer visible and topmost, requests a parent layout below API 19, then shifts
        // the footer up by mPushDistance and reports the distance.
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.bringToFront();
        if (Build.VERSION.SDK_INT < 19) {
            mFooterView.getParent().requestLayout();
        }
        mFooterView.offsetTopAndBottom(-mPushDistance);
        notifyPushDistance();
    }


    /**
     * 通知监听者,下拉刷新的偏移量
     */
    private void notifyPullDistance() {
        // 0 at rest and positive when pulled down, e.g. a header top of -1763 with a resting top
        // of -2000 reports 237.
        int distance = mCurrentTargetOffsetTop - mOriginalOffsetTop;
        if (mPullRefreshListener != null) {
            mPullRefreshListener.onPullDistance(distance);
        }
    }

    private void notifyPushDistance() {
        if (mPushLoadMoreListener != null) {
            mPushLoadMoreListener.onPushDistance(mPushDistance);
        }
    }

    /**
     * 多指滑动时使用最后一根手指的坐标值进行滑动
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        // If the lifted finger was the active one, whichever of the first two pointers remains
        // takes over, e.g. lifting index 0 makes index 1 active. mLastMotionY is then refreshed
        // from the active pointer, so the next move measures travel from here and not from the
        // lifted finger's position.
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        if (pointerId == mActivePointerId) {
            // 这里是在抬起一根手指后的处理。如果抬起的是活动指针的话，处理一下新的活动指针
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastMotionY = MotionEventCompat.getY(ev, newPointerIndex);
            mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
        int pointerIndex2 = findActivePointerIndex(ev, mActivePointerId);
        // findActivePointerIndex has already cleared mActivePointerId when the pointer is missing,
        // so nothing is read.
        if (mActivePointerId == -1) {
            return;
        }
        mLastMotionY = MotionEventCompat.getY(ev, pointerIndex2);
    }

    public boolean isTargetScrollWithLayout() {
        return mTargetScrollWithLayout;
    }

    public void setTargetScrollWithLayout(boolean scrollWithLayout) {
        mTargetScrollWithLayout = scrollWithLayout;
    }

    // Must be called with true for pulls to work, since the constructor turns the feature off.
    public void enablePullRefresh(boolean enable) {
        mPullRefreshEnabled = enable;
    }

    // Must be called with true for pushes to work, since the constructor turns the feature off.
    public void setPushLoadMoreEnabled(boolean enable) {
        mPushLoadMoreEnabled = enable;
    }

    // Takes effect on the next layout, which hides or leaves the header's second-floor view, and
    // on the next pull's state choice.
    public void setSecondFloorEnabled(boolean enableSecondFloor) {
        mSecondFloorEnabled = enableSecondFloor;
    }

    // Takes dp. Values below the header height in px are ignored. Example at density 3: 80 dp
    // gives 240 px, which is at least 216, so it is accepted; a second floor at 276 is then only
    // 36 px away, less than 60, so it moves to 300.
    public void setDistanceToRefresh(int distance) {
        if ((int) (distance * mDensity) < mHeaderViewHeight) {
            return;
        }
        mDistanceToRefresh = (int) (distance * mDensity);
        if (mDistanceToSecondFloor - mDistanceToRefresh < SECOND_FLOOR_MIN_GAP_DP * mDensity) {
            mDistanceToSecondFloor = (int) (mDistanceToRefresh + SECOND_FLOOR_MIN_GAP_DP * mDensity);
        }
    }

    public float getDistanceToRefresh() {
        return mDistanceToRefresh;
    }

    // Takes dp and is accepted only when at least SECOND_FLOOR_MIN_GAP_DP dp beyond the refresh
    // threshold. Example: with a threshold of 216 at density 3, 90 dp (270 px) is rejected and 100
    // dp (300 px) accepted.
    public void setDistanceToSecondFloor(int distance) {
        if ((int) (distance * mDensity) - mDistanceToRefresh < SECOND_FLOOR_MIN_GAP_DP * mDensity) {
            Log.e(TAG, "Distance to second floor must be more than 50dp longer than distance to " +
                    "refresh");
            return;
        }
        mDistanceToSecondFloor = (int) (distance * mDensity);
    }

    public float getDistanceToSecondFloor() {
        return mDistanceToSecondFloor;
    }

    // Takes dp and rejects values whose px size is below the footer height.
    public void setMaxPushDistance(int maxPushDistance) {
        if ((int) (maxPushDistance * mDensity) < mFooterViewHeight) {
            Log.e(TAG, "Max push distance must be larger than footer view height!");
            return;
        }
        mMaxPushDistance = (int) (maxPushDistance * mDensity);
    }

    // Takes dp and rejects values larger than the header height. The resting header offset takes
    // it in when onMeasure first computes that offset; onLayout and the refresh animation read it
    // every time.
    public void setRefreshOffset(int refreshOffset) {
        if (mHeaderViewHeight < (int) (refreshOffset * mDensity)) {
            Log.e(TAG, "Refresh offset cannot be larger than header view height.");
            return;
        }
        mRefreshOffset = (int) (refreshOffset * mDensity);
    }

    public void setOverlayHeader(boolean overlayHeader) {
        mOverlayHeader = overlayHeader;
    }

    public int getRefreshOffset() {
        return mRefreshOffset;
    }

    // Also handed to the current header; setHeaderView passes it on to a replacement header.
    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mPullRefreshListener = listener;
        if (mHeaderView != null) {
            mHeaderView.setPullRefreshListener(mPullRefreshListener);
        }
    }

    // Also handed to the current footer; setFooterView passes it on to a replacement footer.
    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        mPushLoadMoreListener = listener;
        if (mFooterView != null) {
            mFooterView.setPushLoadMoreListener(mPushLoadMoreListener);
        }
    }

    // Values of 1 or more, including the default 1.0, are rejected and logged.
    public void setDragRate(float rate) {
        if (rate > 0 && rate < 1) {
            mDragRate = rate;
        } else {
            Log.e(TAG, "Drag rate must be larger than 0 and smaller than 1!");
        }
    }

    // Replaces the header at the old child index with height mHeaderViewHeight and re-attaches the
    // pull listener. If the old header was not a child, index -1 appends the new one. onMeasure
    // still measures it at full screen height.
    public void setHeaderView(RefreshHeader refreshHeader) {
        if (refreshHeader != null) {
            int originHeaderIndex = indexOfChild(mHeaderView);
            if (mHeaderView != null && originHeaderIndex != -1) {
                removeView(mHeaderView);
            }
            mHeaderView = refreshHeader;
            mHeaderView.setPullRefreshListener(mPullRefreshListener);
            ViewGroup.LayoutParams viewWrapperParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                    mHeaderViewHeight);
            addView(mHeaderView, originHeaderIndex, viewWrapperParams);
        }
    }

    // Takes dp and is rejected below mRefreshOffset. It raises the thresholds to keep their order.
    // Example at density 3: 100 dp gives 300 px, the refresh threshold moves from 216 to 300, and
    // a second floor at 276 moves to 360.
    public void setHeaderViewHeight(int headerViewHeight) {
        if ((int) (headerViewHeight * mDensity) < mRefreshOffset) {
            Log.d(TAG, "HeaderView height cannot be smaller than refresh offset.");
            return;
        }
        mHeaderViewHeight = (int) (headerViewHeight * mDensity);
        if (mDistanceToRefresh < mHeaderViewHeight) {
            mDistanceToRefresh = mHeaderViewHeight;
        }
        if (mDistanceToSecondFloor < mDistanceToRefresh) {
            mDistanceToSecondFloor = (int) (mDistanceToRefresh + SECOND_FLOOR_MIN_GAP_DP * mDensity);
        }
    }

    public int getHeaderViewHeight() {
        return mHeaderViewHeight;
    }

    // Replaces the footer at the old child index with height mFooterViewHeight and re-attaches the
    // load listener.
    public void setFooterView(LoadMoreFooter loadMoreFooter) {
        if (loadMoreFooter != null) {
            int originFooterIndex = indexOfChild(mFooterView);
            if (mFooterView != null && originFooterIndex != -1) {
                removeView(mFooterView);
            }
            mFooterView = loadMoreFooter;
            mFooterView.setPushLoadMoreListener(mPushLoadMoreListener);
            ViewGroup.LayoutParams viewWrapperParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                    mFooterViewHeight);
            addView(mFooterView, originFooterIndex, viewWrapperParams);
        }
    }

    // Takes dp and raises mMaxPushDistance when the new height exceeds it, e.g. 120 dp at density
    // 2 gives 240 px against a 200 px maximum, so the maximum becomes 240.
    public void setFooterViewHeight(int footerViewHeight) {
        if ((int) (footerViewHeight * mDensity) > mMaxPushDistance) {
            mMaxPushDistance = (int) (footerViewHeight * mDensity);
        }
        mFooterViewHeight = (int) (footerViewHeight * mDensity);
    }

    public int getFooterViewHeight() {
        return mFooterViewHeight;
    }

    // Returns the live header, so its state reflects the current gesture.
    public RefreshHeader getRefresHeader() {
        return mHeaderView;
    }

    public LoadMoreFooter getLoadMoreFooter() {
        return mFooterView;
    }

    /**
     * 返回查找到有效触摸点
     */
    private int findActivePointerIndex(MotionEvent ev, int pointerId) {
        final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);
        if (activePointerIndex == -1) {
            mActivePointerId = INVALID_POINTER;
        }
        return activePointerIndex;
    }

    // Only stores the value without moving views; the next layout pass places the header and
    // target from it.
    public void setCurrentTargetOffsetTop(int currentTargetOffsetTop) {
        this.mCurrentTargetOffsetTop = currentTargetOffsetTop;
    }

    // Callbacks for pull-to-refresh; the instance is also handed to the header.
    public interface OnPullRefreshListener {


        /**
         * Fired by mRefreshEndListener when a refresh animation ends and notification was
         * requested.
         */
        void onRefresh();


        /**
         * Receives the header's offset from rest in px after every move and at the end of each
         * animation.
         */
        void onPullDistance(int distance);


        void onRefreshStateChanged(RefreshHeader.RefreshState oldState, RefreshHeader
                .RefreshState newState);
    }

    // Callbacks for push-to-load-more; the instance is also handed to the footer.
    public interface OnPushLoadMoreListener {


        /**
         * Fired when a push animation ends at a positive distance.
         */
        void onLoadMore();


        /**
         * Receives mPushDistance in px each time the footer offset is applied.
         */
        void onPushDistance(int distance);


        void onLoadMoreStateChanged(LoadMoreFooter.LoadMoreState oldState, LoadMoreFooter
                .LoadMoreState newState);
    }

    /**
     * 监听下拉刷新信号,并提供一些回调来获取监听信息
     */

    public interface OnWmlPullRefreshListener {

        /**
         * 下拉刷新信号
         */
        void onRefresh();

        /**
         * 达到设定的刷新像素
         */
        boolean onReachWmlPullRefreshDistance();

        /**
         * moveEvent Up
         */
        void onMotionEventUp();
    }
}
