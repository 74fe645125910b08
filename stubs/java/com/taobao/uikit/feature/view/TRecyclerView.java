// Stand-in for the uikit TRecyclerView (the maker's view library): a RecyclerView that can hold
// header and footer views around its adapter's rows and report item clicks. Here it wraps the
// adapter that is set in one that adds the header and footer rows; the app's rows keep their own
// adapter positions (see HeaderOffsetRecyclerView).
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.support.v7.widget.HeaderOffsetRecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TRecyclerView extends HeaderOffsetRecyclerView {

    public interface OnItemClickListener {
        void onItemClick(TRecyclerView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(TRecyclerView parent, View view, int position, long id);
    }

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private Adapter innerAdapter;
    private final WrapAdapter wrapAdapter = new WrapAdapter();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public TRecyclerView(Context context) {
        this(context, null);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(observer);
        }
        innerAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        super.setAdapter(adapter == null ? null : wrapAdapter);
    }

    public Adapter getRawAdapter() {
        return innerAdapter;
    }

    public void addHeaderView(View v) {
        addHeaderView(headers.size(), v);
    }

    public void addHeaderView(int index, View v) {
        headers.add(Math.min(index, headers.size()), v);
        wrapAdapter.notifyDataSetChanged();
    }

    public void addFooterView(View v) {
        addFooterView(footers.size(), v);
    }

    public void addFooterView(int index, View v) {
        footers.add(Math.min(index, footers.size()), v);
        wrapAdapter.notifyDataSetChanged();
    }

    public boolean removeHeaderView(View v) {
        boolean removed = headers.remove(v);
        wrapAdapter.notifyDataSetChanged();
        return removed;
    }

    public boolean removeFooterView(View v) {
        boolean removed = footers.remove(v);
        wrapAdapter.notifyDataSetChanged();
        return removed;
    }

    @Override
    public int getHeaderViewsCount() {
        return headers.size();
    }

    public int getFooterViewsCount() {
        return footers.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
        }
    };

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private class WrapAdapter extends Adapter<ViewHolder> {
        private int boundPosition;

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return TYPE_HEADER;
            }
            int inner = position - headers.size();
            if (inner >= innerAdapter.getItemCount()) {
                return TYPE_FOOTER;
            }
            return innerAdapter.getItemViewType(inner);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ViewHolder(frame) {
                };
            }
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                View v = viewType == TYPE_HEADER ? headers.get(position)
                        : footers.get(position - headers.size() - innerAdapter.getItemCount());
                FrameLayout frame = (FrameLayout) holder.itemView;
                frame.removeAllViews();
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                frame.addView(v);
                return;
            }
            innerAdapter.onBindViewHolder(holder, position - headers.size());
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int p = holder.getAdapterPosition();
                        onItemClickListener.onItemClick(TRecyclerView.this, v, p, p);
                    }
                });
            }
            if (onItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int p = holder.getAdapterPosition();
                        return onItemLongClickListener.onItemLongClick(TRecyclerView.this, v, p, p);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return headers.size() + (innerAdapter == null ? 0 : innerAdapter.getItemCount()) + footers.size();
        }
    }
}
