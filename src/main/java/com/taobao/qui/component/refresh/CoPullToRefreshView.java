/*
 * Wraps a pull-to-refresh frame so that a pull down refreshes through a header and a pull up loads
 * more through a footer. Both are DefaultView instances configured from XML attributes. A
 * PtrDefaultHandler2 decides whether each pull may start and forwards the start to whichever of
 * OnRefreshHandler or OnRefreshListener was set. A PtrUIHandler routes reset, begin, complete and
 * position events to the header or footer by asking the frame's indicator which side is moving.
 * Callers end a refresh with one of the set...Complete methods, whose text the view may show as a
 * result message.
 */
package com.taobao.qui.component.refresh;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.qui.QuiDrawableIds;
import com.taobao.qui.common.StringFormatter;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class CoPullToRefreshView extends PtrFrameLayout {
    /**
     * The listener and the handler exclude each other, as enforced by their setters. When both are
     * null a pull can still start on the frame's default checks, but nobody is notified.
     */
    private OnRefreshListener onRefreshListener;
    private OnRefreshHandler onRefreshHandler;
    /**
     * Header pulls are allowed by default. Footer pulls stay off unless the enable_footer_refresh
     * attribute or setEnableFooter turns them on.
     */
    private boolean enableHeader = true;
    private boolean enableFooter = false;
    private DefaultView headerView;
    private DefaultView footerView;
    private PtrHandler2 ptrHandler;
    private PtrUIHandler ptrUiHandler;

    public CoPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In every callback below, a handler takes precedence over the listener when it is set.
        ptrHandler = new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (onRefreshHandler != null) {
                    onRefreshHandler.onPullDown();
                } else if (onRefreshListener != null) {
                    onRefreshListener.onPullDown();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // With a handler, its canPullDown replaces the default content-scroll check.
                // Either way enableHeader must be true.
                if (onRefreshHandler != null) {
                    return enableHeader && onRefreshHandler.canPullDown();
                }

                return enableHeader && super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (onRefreshHandler != null) {
                    onRefreshHandler.onPullUp();
                } else if (onRefreshListener != null) {
                    onRefreshListener.onPullUp();
                }
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Pulling up follows the same rule: enableFooter gates it, and a handler's
                // canPullUp overrides the default check.
                if (onRefreshHandler != null) {
                    return enableFooter && onRefreshHandler.canPullUp();
                }

                return enableFooter && super.checkCanDoLoadMore(frame, content, footer);
            }
        };

        // Each callback asks the frame's indicator whether the header or the footer is active and
        // forwards only to that view. A null frame or null indicator turns the callback into a
        // no-op.
        ptrUiHandler = new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                if (frame == null || frame.getPtrIndicator() == null) {
                    return;
                }

                if (frame.getPtrIndicator().isHeader()) {
                    headerView.resetView();
                } else if (footerView != null) {
                    footerView.resetView();
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                if (frame == null || frame.getPtrIndicator() == null) {
                    return;
                }

                if (frame.getPtrIndicator().isHeader()) {
                    headerView.onRefreshBegin();
                } else if (footerView != null) {
                    footerView.onRefreshBegin();
                }
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame, boolean complete) {
                if (frame == null || frame.getPtrIndicator() == null) {
                    return;
                }

                if (frame.getPtrIndicator().isHeader()) {
                    headerView.onRefreshComplete();
                } else if (footerView != null) {
                    footerView.onRefreshComplete();
                }
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                if (frame == null || frame.getPtrIndicator() == null) {
                    return;
                }

                if (frame.getPtrIndicator().isHeader()) {
                    headerView.onPositionChange(status, ptrIndicator);
                } else if (footerView != null) {
                    footerView.onPositionChange(status, ptrIndicator);
                }
            }
        };

        // Every attribute is read from this array while both views are built. It is recycled only
        // after the footer is configured, so it must not be used after ta.recycle().
        TypedArray ta = context.obtainStyledAttributes(attrs, QuiDrawableIds.styleable.CoPullToRefreshView);

        headerView = new DefaultView(context, this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the view takes the full width and a
        // height from its content.
        headerView.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        headerView.setRefreshDrawable(ta.getDrawable(QuiDrawableIds.styleable.CoPullToRefreshView_header_refresh_drawable));
        // A default of -1 means unset. DefaultView ignores non-positive heights and durations, so
        // it keeps its own 38 dp heights and 600 ms display time.
        headerView.setRefreshHeight((int) ta.getDimension(QuiDrawableIds.styleable.CoPullToRefreshView_header_refresh_height, -1));
        headerView.setResultHeight((int) ta.getDimension(QuiDrawableIds.styleable.CoPullToRefreshView_header_result_height, -1));
        headerView.setResultDuration(ta.getInteger(QuiDrawableIds.styleable.CoPullToRefreshView_header_result_duration, -1));

        // A colour of 0 is treated as unset, so a fully transparent result colour cannot be chosen
        // through XML.
        int headerResultBgColor = ta.getColor(QuiDrawableIds.styleable.CoPullToRefreshView_header_result_bg_color, 0);
        if (headerResultBgColor != 0) {
            headerView.setResultBgColor(headerResultBgColor);
        }

        // Text colour and size come from shared attributes and apply to both header and footer. A
        // size of 0 or less leaves the layout's own text size.
        int textColor = ta.getColor(QuiDrawableIds.styleable.CoPullToRefreshView_result_text_color, 0);
        int textSize = ta.getDimensionPixelSize(QuiDrawableIds.styleable.CoPullToRefreshView_result_text_size, 0);

        if (textColor != 0) {
            headerView.setResultTextColor(textColor);
        }

        if (textSize > 0) {
            headerView.setResultTextSize(textSize);
        }

        setHeaderView(headerView);

        // The footer is built even when disabled and only hidden with GONE, so setEnableFooter can
        // show it later.
        enableFooter = ta.getBoolean(QuiDrawableIds.styleable.CoPullToRefreshView_enable_footer_refresh, false);
        footerView = new DefaultView(context, this);
        footerView.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        footerView.setRefreshDrawable(ta.getDrawable(QuiDrawableIds.styleable.CoPullToRefreshView_footer_refresh_drawable));
        footerView.setRefreshHeight((int) ta.getDimension(QuiDrawableIds.styleable.CoPullToRefreshView_footer_refresh_height, -1));
        footerView.setResultHeight((int) ta.getDimension(QuiDrawableIds.styleable.CoPullToRefreshView_footer_result_height, -1));
        footerView.setResultDuration(
                ta.getInteger(QuiDrawableIds.styleable.CoPullToRefreshView_footer_result_duration, -1));

        int footerResultBgColor = ta.getColor(QuiDrawableIds.styleable.CoPullToRefreshView_footer_result_bg_color, 0);
        if (footerResultBgColor != 0) {
            footerView.setResultBgColor(footerResultBgColor);
        }

        if (textColor != 0) {
            footerView.setResultTextColor(textColor);
        }

        if (textSize > 0) {
            footerView.setResultTextSize(textSize);
        }

        footerView.setVisibility(enableFooter ? View.VISIBLE : View.GONE);
        setFooterView(footerView);

        ta.recycle();
        // A refresh stays visible for at least 300 ms, the header stays open while refreshing, and
        // closing animates over 200 ms.
        setLoadingMinTime(300);
        setResistance(2.5f);
        setKeepHeaderWhenRefresh(true);
        setDurationToClose(200);
        // Both handlers are installed last, after headerView and footerView exist, because the UI
        // handler dereferences them.
        setPtrHandler(ptrHandler);
        addPtrUIHandler(ptrUiHandler);
    }

    public void setEnableHeader(boolean enabled) {
        enableHeader = enabled;
    }

    /**
     * Besides gating checkCanDoLoadMore, this toggles the footer's visibility, so a disabled
     * footer takes no layout space.
     */
    public void setEnableFooter(boolean enabled) {
        enableFooter = enabled;
        if (footerView != null) {
            footerView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 开始头部刷新
     */
    public void setHeaderRefreshing() {
        // The second argument selects the header; setFooterRefreshing passes false for the footer.
        autoRefresh(true, true);
    }

    /**
     * 设置头部刷新完成
     *
     * @param resultStr 刷新完成展示的文案
     */
    public void setHeaderRefreshComplete(String resultStr) {
        // The text is stored before refreshComplete so the header can use it as its result
        // message. Null or empty text makes needShowResult false.
        if (headerView != null) {
            headerView.setResultInfo(resultStr);
        }

        refreshComplete();
    }

    /**
     * Applies the text to whichever side is refreshing. If nothing is refreshing or the indicator
     * is null, the text is dropped, but refreshComplete still runs.
     */
    public void setRefreshComplete(String resultStr) {
        PtrIndicator ptrIndicator = getPtrIndicator();
        if (ptrIndicator != null && isRefreshing()) {
            if (ptrIndicator.isHeader()) {
                if (headerView != null) {
                    headerView.setResultInfo(resultStr);
                }
            } else {
                if (footerView != null) {
                    footerView.setResultInfo(resultStr);
                }
            }
        }

        refreshComplete();
    }

    /**
     * Only the header gets the time text; a footer refresh completes with null, so it shows no
     * result. Unlike setRefreshComplete, nothing at all is called when no refresh is running.
     */
    public void setRefreshCompleteWithTimeStr(String resultTimeStr) {
        PtrIndicator ptrIndicator = getPtrIndicator();
        if (ptrIndicator != null && isRefreshing()) {
            if (ptrIndicator.isHeader()) {
                setHeaderRefreshComplete(resultTimeStr);
            } else {
                setFooterRefreshComplete(null);
            }
        }
    }

    public void setRefreshCompleteWithTimeStr() {
        Resources resources = getResources();
        // The current wall-clock time, formatted as hour and minute, is put into the localized
        // template string.
        String str =
                resources.getString(QuiDrawableIds.string.qui_def_pull_to_refresh_time_str,
                        StringFormatter.formatHourMinute(System.currentTimeMillis()));
        setRefreshCompleteWithTimeStr(str);
    }

    /**
     * 开始底部刷新
     */
    public void setFooterRefreshing() {
        autoRefresh(true, false);
    }

    /**
     * 设置底部刷新完成
     *
     * @param resultStr 刷新完成展示的文案
     */
    public void setFooterRefreshComplete(String resultStr) {
        if (footerView != null) {
            footerView.setResultInfo(resultStr);
        }

        refreshComplete();
    }

    /**
     * Throws if a handler was already set. Setting a listener a second time simply replaces the
     * first one.
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        if (this.onRefreshHandler != null) {
            throw new RuntimeException("OnRefreshListener and OnRefreshHandler can only be set once.");
        }

        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Throws if a listener was already set, mirroring setOnRefreshListener.
     */
    public void setOnRefreshHandler(OnRefreshHandler refreshHandler) {
        if (this.onRefreshListener != null) {
            throw new RuntimeException("OnRefreshListener and OnRefreshHandler can only be set once.");
        }

        this.onRefreshHandler = refreshHandler;
    }

    /**
     * A minimal callback. Whether a pull may start falls back to the frame's default content
     * checks.
     */
    public interface OnRefreshListener {
        void onPullDown();

        void onPullUp();
    }

    /**
     * An extended callback that also decides, through canPullDown and canPullUp, whether each pull
     * may start.
     */
    public interface OnRefreshHandler {
        void onPullDown();

        boolean canPullDown();

        void onPullUp();

        boolean canPullUp();
    }
}
