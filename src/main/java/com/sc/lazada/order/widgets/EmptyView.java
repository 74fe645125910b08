/*
 * Placeholder panel that shows an image and a message for a default or empty state, optionally
 * inside a pull-to-refresh view. Callers call setCanRefresh first and then build(), which inflates
 * one of two layouts into this view. Only after that can setEmptyType, setOnRefreshListener and
 * getRefreshView find their child views.
 */
package com.sc.lazada.order.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.order.OrderResources;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

public class EmptyView extends LinearLayout {

    public static final int TYPE_DEFAULT = 0x00;
    public static final int TYPE_EMPTY = 0x01;
    public static final int TYPE_LOADING = 0x02;
    public static final int TYPE_ERROR = 0x03;

    /**
     * Resource ids that setEmptyType shows for the default and empty states.
     */
    private int mDefaultDrawable = OrderResources.drawable.search_empty_background;
    private int mErrorDrawable = OrderResources.drawable.img_status_error;
    private int mEmptyDrawable = OrderResources.drawable.search_no_data;
    private int mLoadingDrawable = OrderResources.drawable.search_no_data;

    private int mEmptyType = TYPE_LOADING;

    private int mDefaultMessage = OrderResources.string.lazada_order_placeholder_search;
    private int mErrorMessage = OrderResources.string.lazada_order_emptyset;
    private int mEmptyMessage = OrderResources.string.lazada_order_emptyset;
    private int mLoadingMessage = OrderResources.string.lazada_order_emptyset;
    private CoPullToRefreshView mEmptyRefreshView;
    private CoPullToRefreshView.OnRefreshListener mOnOefreshListener;
    private boolean canRefresh;

    public EmptyView(Context context) {
        super(context);

        init();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {

    }

    public void build() {
        // canRefresh is read only here, so setCanRefresh must come before build() to take effect;
        // calling build() twice inflates the layout a second time into this view.
        if (canRefresh) {
            LayoutInflater.from(getContext()).inflate(OrderResources.layout.empty_view_with_swiperefresh, this);
        } else {
            LayoutInflater.from(getContext()).inflate(OrderResources.layout.empty_view, this);
        }
    }

    public EmptyView setOnRefreshListener(CoPullToRefreshView.OnRefreshListener listener) {
        this.mOnOefreshListener = listener;
        // If build() has not run yet or inflated the plain layout, no refresh view is found, and
        // the listener is only kept in the field.
        CoPullToRefreshView refreshView = (CoPullToRefreshView) findViewById(OrderResources.id.swipeRefreshLayout_emptyView);
        if (null != refreshView) {
            refreshView.setOnRefreshListener(listener);
        }
        return this;
    }

    public CoPullToRefreshView getRefreshView() {
        // The lookup is cached once it finds the view; while it still returns null, the next call
        // searches again.
        if (null ==mEmptyRefreshView) {
            mEmptyRefreshView = (CoPullToRefreshView) findViewById(OrderResources.id.swipeRefreshLayout_emptyView);
        }
        return mEmptyRefreshView;
    }

    public void setEmptyType(int type) {
        // Both views come from the inflated layout, so build() must run before this method, or
        // these lookups return null.
        ImageView emptyImageView = (ImageView) findViewById(OrderResources.id.empty_image);
        TextView emptyTextView = (TextView) findViewById(OrderResources.id.text_message);

        // Only TYPE_DEFAULT and TYPE_EMPTY change the views; any other value leaves the current
        // image and text as they are.
        if(type == TYPE_DEFAULT) {
            emptyImageView.setImageResource(mDefaultDrawable);
            emptyTextView.setText(mDefaultMessage);
        } else if(type == TYPE_EMPTY) {
            emptyImageView.setImageResource(mEmptyDrawable);
            emptyTextView.setText(mEmptyMessage);
        }
    }

    public EmptyView setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
        return this;
    }

}
