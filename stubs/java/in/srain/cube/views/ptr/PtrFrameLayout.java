/*
 * Stand-in for ultra-ptr (in.srain.cube.views.ptr, the fork with load-more that the QUI pull-to-refresh
 * uses; that fork is not served). Here PtrFrameLayout stacks header, content and footer, shows the header
 * (or footer) while a refresh runs, and drives the same handler and UI callbacks as the library for
 * autoRefresh / refreshComplete and for a pull down (or up) past the header height.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the header, content and footer by hand and runs refresh and load-more with no
 * animation. A pull or autoRefresh sets the position straight to the header (or footer) height,
 * and refreshComplete resets it to zero after durationToClose. The library instead scrolls the
 * header in and out.
 */
public class PtrFrameLayout extends ViewGroup {
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private View header;
    private View footer;
    private View content;
    private PtrHandler handler;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private final PtrIndicator indicator = new PtrIndicator();
    private PtrUIHandlerHook completeHook;
    private byte status = PTR_STATUS_INIT;
    private float resistance = 1.7f;
    private boolean keepHeaderWhenRefresh = true;
    private int durationToClose = 200;
    private int loadingMinTime = 0;
    private long loadingStart;
    private float downY;
    private boolean dragging;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(view);
    }

    public void setFooterView(View view) {
        if (footer != null) {
            removeView(footer);
        }
        footer = view;
        addView(view);
    }

    public View getHeaderView() {
        return header;
    }

    public View getContentView() {
        findContent();
        return content;
    }

    private void findContent() {
        if (content == null || content.getParent() != this) {
            content = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header && child != footer) {
                    content = child;
                    break;
                }
            }
        }
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        keepHeaderWhenRefresh = keep;
    }

    public void setDurationToClose(int duration) {
        durationToClose = duration;
    }

    /** Shortest time a refresh stays open (ms); refreshComplete waits for it. */
    public void setLoadingMinTime(int time) {
        loadingMinTime = time;
    }

    public void setPtrHandler(PtrHandler handler) {
        this.handler = handler;
    }

    public void addPtrUIHandler(PtrUIHandler uiHandler) {
        if (uiHandler != null && !uiHandlers.contains(uiHandler)) {
            uiHandlers.add(uiHandler);
        }
    }

    public void setRefreshCompleteHook(PtrUIHandlerHook hook) {
        completeHook = hook;
    }

    public PtrIndicator getPtrIndicator() {
        return indicator;
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    public void autoRefresh() {
        autoRefresh(true, true);
    }

    /** Starts a refresh (header) or load-more (footer) as if the user had pulled. */
    public void autoRefresh(boolean atOnce, boolean isHeader) {
        if (status != PTR_STATUS_INIT) {
            return;
        }
        indicator.setIsHeader(isHeader);
        startRefresh(false);
    }

    private void startRefresh(boolean underTouch) {
        View v = indicator.isHeader() ? header : footer;
        int h = v == null ? 0 : Math.max(v.getMeasuredHeight(), 1);
        indicator.setOffsetToRefresh(h);
        status = PTR_STATUS_PREPARE;
        for (PtrUIHandler u : new ArrayList<>(uiHandlers)) {
            u.onUIRefreshPrepare(this);
        }
        status = PTR_STATUS_LOADING;
        loadingStart = android.os.SystemClock.uptimeMillis();
        indicator.setCurrentPos(h);
        for (PtrUIHandler u : new ArrayList<>(uiHandlers)) {
            u.onUIPositionChange(this, underTouch, status, indicator);
            u.onUIRefreshBegin(this);
        }
        requestLayout();
        if (handler != null) {
            if (indicator.isHeader()) {
                handler.onRefreshBegin(this);
            } else if (handler instanceof PtrHandler2) {
                ((PtrHandler2) handler).onLoadMoreBegin(this);
            }
        }
    }

    /** Ends the running refresh: the hook (if any) first, then the UI handlers, then a reset. */
    public void refreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        long wait = loadingStart + loadingMinTime - android.os.SystemClock.uptimeMillis();
        if (wait > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshComplete();
                }
            }, wait);
            return;
        }
        status = PTR_STATUS_COMPLETE;
        final Runnable finish = new Runnable() {
            @Override
            public void run() {
                for (PtrUIHandler u : new ArrayList<>(uiHandlers)) {
                    u.onUIRefreshComplete(PtrFrameLayout.this, indicator.isHeader());
                }
                // Here durationToClose only delays the reset. The library animates the header
                // closed over that time.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reset();
                    }
                }, durationToClose);
            }
        };
        PtrUIHandlerHook hook = completeHook;
        if (hook != null) {
            hook.takeOver(finish);
        } else {
            finish.run();
        }
    }

    private void reset() {
        indicator.setCurrentPos(0);
        status = PTR_STATUS_INIT;
        for (PtrUIHandler u : new ArrayList<>(uiHandlers)) {
            u.onUIPositionChange(this, false, status, indicator);
            u.onUIReset(this);
        }
        indicator.setIsHeader(true);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == header || child == footer) {
                measureChild(child, widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        findContent();
        int width = r - l;
        int height = b - t;
        int offset = status == PTR_STATUS_LOADING || status == PTR_STATUS_COMPLETE || dragging
                ? (keepHeaderWhenRefresh || dragging ? indicator.getCurrentPosY() : 0) : 0;
        boolean fromHeader = indicator.isHeader();
        if (header != null && header.getVisibility() != GONE) {
            int hh = header.getMeasuredHeight();
            int top = fromHeader ? offset - hh : -hh;
            header.layout(0, top, width, top + hh);
        }
        if (content != null) {
            int shift = fromHeader ? offset : -offset;
            content.layout(0, shift, width, shift + height);
        }
        if (footer != null && footer.getVisibility() != GONE) {
            int fh = footer.getMeasuredHeight();
            int top = fromHeader ? height : height - offset;
            footer.layout(0, top, width, top + fh);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        findContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (status == PTR_STATUS_INIT && handler != null) {
                    float dy = (ev.getY() - downY) / resistance;
                    // Unlike the library, no onUIRefreshPrepare is sent when a pull first leaves
                    // the top. It comes only from startRefresh, after a release past the offset.
                    if (!dragging) {
                        if (dy > 8 && handler.checkCanDoRefresh(this, content, header)) {
                            dragging = true;
                            indicator.setIsHeader(true);
                        } else if (dy < -8 && footer != null && footer.getVisibility() != GONE
                                && handler instanceof PtrHandler2
                                && ((PtrHandler2) handler).checkCanDoLoadMore(this, content, footer)) {
                            dragging = true;
                            indicator.setIsHeader(false);
                        }
                    }
                    if (dragging) {
                        View v = indicator.isHeader() ? header : footer;
                        // The threshold here is the full header (or footer) height. The library's
                        // indicator scales the header height by a ratio, 1.2 by default.
                        indicator.setOffsetToRefresh(v == null ? 1 : v.getMeasuredHeight());
                        indicator.setCurrentPos((int) Math.abs(dy));
                        for (PtrUIHandler u : new ArrayList<>(uiHandlers)) {
                            u.onUIPositionChange(this, true, status, indicator);
                        }
                        requestLayout();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (indicator.getCurrentPosY() >= indicator.getOffsetToRefresh()) {
                        startRefresh(true);
                    } else {
                        reset();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
